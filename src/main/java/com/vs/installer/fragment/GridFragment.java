/*
 * Lets BrowseFragment host a plain vertical grid as one of its main pages. BrowseFragment asks for
 * the MainFragmentAdapter; the owner supplies a VerticalGridPresenter and an ObjectAdapter; the
 * grid's view holder is built inside grid_dock once the view exists. setGridPresenter must be
 * called before the view is created and before a click listener is set. The adapter may arrive
 * before or after the view, because bindAdapter only binds once a view holder exists.
 */
package com.vs.installer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.VerticalGridPresenter;

import com.vs.installer.R;

/**
 * A page of BrowseFragment that shows its adapter as a grid through a VerticalGridPresenter.
 */
public class GridFragment extends Fragment implements BrowseFragment.MainFragmentAdapterProvider {
    /**
     * Created once per fragment and returned on every request, so BrowseFragment always deals with
     * the same adapter, which is tied to this fragment.
     */
    private final BrowseFragment.MainFragmentAdapter<GridFragment> mMainFragmentAdapter =
            new BrowseFragment.MainFragmentAdapter<>(this);
    private VerticalGridPresenter mGridPresenter;
    private VerticalGridPresenter.ViewHolder mGridViewHolder;
    private ObjectAdapter mAdapter;

    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        mGridPresenter = gridPresenter;
    }

    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        // Binds at once if the view already exists; otherwise onViewCreated does the binding
        // later.
        bindAdapter();
    }

    /**
     * Set after setGridPresenter: the listener goes to the grid presenter.
     */
    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mGridPresenter.setOnItemViewClickedListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.grid_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup gridDock = view.findViewById(R.id.grid_dock);
        // Requires setGridPresenter to have run before the view is created.
        mGridViewHolder = mGridPresenter.onCreateViewHolder(gridDock);
        gridDock.addView(mGridViewHolder.view);
        // Picks up an adapter that was set before the view existed.
        bindAdapter();
    }

    private void bindAdapter() {
        if (mGridViewHolder != null) {
            mGridPresenter.onBindViewHolder(mGridViewHolder, mAdapter);
        }
    }
}
