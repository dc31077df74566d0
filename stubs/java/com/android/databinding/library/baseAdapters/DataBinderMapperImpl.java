// Stand-in for com.android.databinding.library.baseAdapters.DataBinderMapperImpl (data-binding adapters library):
// the library's own mapper. The library has no layouts, so it binds none.
package com.android.databinding.library.baseAdapters;

import android.view.View;

import unnamed.DataBinderMapper;
import unnamed.DataBindingComponent;
import unnamed.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }
}
