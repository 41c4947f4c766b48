/*
 * Shows the guess-you-like section of the home page as one provider item, filling a nested grid
 * with the bean's popularProduct list.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.networkrequest.bean.HomePageFiveBean;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.GuessYouLikeRVAdapter;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter;

public class GuessYouLikeProvider extends BaseItemProvider<HomePageFiveBean, BaseViewHolder> {
    private Context activity;

    public GuessYouLikeProvider(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return HomePageRVAdapter.TYPE_GUESS_YOU_LIKE;
    }

    @Override
    public int layout() {
        return R.layout.rv_item_guessyoulike;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomePageFiveBean homePageFiveBean, int position) {
       // Each bind builds a fresh layout manager and adapter for the nested list, so a recycled
       // item never shows the previous bean's products; inner rows use rv_item_guessyoulikeinner.
       RecyclerView rv_guessyoulike = baseViewHolder.getView(R.id.rv_guessyoulike);
        // The second argument is the span count: products fill two per row, so five products take
        // three rows.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(activity,2);
       GuessYouLikeRVAdapter guessYouLikeRVAdapter=new  GuessYouLikeRVAdapter(R.layout.rv_item_guessyoulikeinner,homePageFiveBean.popularProduct,activity);
        rv_guessyoulike.setLayoutManager(gridLayoutManager);
        rv_guessyoulike.setAdapter(guessYouLikeRVAdapter);

    }
}
