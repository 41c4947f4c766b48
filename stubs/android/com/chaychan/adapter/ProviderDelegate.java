// Replacement for the MultipleItemRvAdapter library's ProviderDelegate, written for this app: the view type to provider map.
package com.chaychan.adapter;

import android.util.SparseArray;

public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> providers = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        providers.put(provider.viewType(), provider);
    }

    public BaseItemProvider get(int viewType) {
        return providers.get(viewType);
    }
}
