/*
 * A Leanback ListRow that also carries the CardRow it was built from, so code that gets the row
 * back can reach that model; setCardRow can replace it later.
 */
package com.vs.installer.model;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

public class CardListRow extends ListRow {

    private CardRow mCardRow;

    public CardListRow(final HeaderItem headerItem, final ObjectAdapter adapter, final CardRow cardRow) {
        super(headerItem, adapter);
        setCardRow(cardRow);
    }

    public CardRow getCardRow() {
        return mCardRow;
    }

    public void setCardRow(final CardRow cardRow) {
        mCardRow = cardRow;
    }

}
