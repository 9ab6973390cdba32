package com.syderix.manage.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment 基类：onCreateView 加载 getLayoutID()，绑定控件后调用 initView()。
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutID(), container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    protected abstract int getLayoutID();

    protected abstract void initView();

    /**
     * Looks the id up in the inflated root, so it already works inside initView(), before
     * getView() is set.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
