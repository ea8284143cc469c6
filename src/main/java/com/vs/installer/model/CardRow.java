/*
 * Pairs a row title with its card list; the list is kept by reference, so later changes to it show
 * through getCards.
 */
package com.vs.installer.model;

import java.util.List;

/**
 * A titled row of cards.
 */
public class CardRow {
    private String mTitle;
    private List<Card> mCards;

    public String getTitle() {
        return mTitle;
    }

    public void setmTitle(String title) {
        mTitle = title;
    }

    public List<Card> getCards() {
        return mCards;
    }

    public void setmCards(List<Card> cards) {
        mCards = cards;
    }
}
