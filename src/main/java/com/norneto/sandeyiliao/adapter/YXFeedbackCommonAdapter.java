/*
 * Shows a list of question-and-answer rows in which tapping a row shows or hides its answer part.
 * The click listener set in the constructor keeps the expanded positions in selected and calls
 * notifyDataSetChanged. getView reads that same collection on every bind to show or hide item2, so
 * both sides must use the same string form of the position.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.database.beans.YXQuestionBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: YXFeedbackCommonAdapter
 * @Description: 适配器
 */
@SuppressLint("InflateParams")
public class YXFeedbackCommonAdapter extends SimpleAdapter {
    private YXUserBean userBean;
    private UserDbManager userDbManager;
    private SyncBitmap syncBitmap;
    /**
     * Expanded row positions, stored as decimal strings. A position appears at most once, because
     * each tap either removes it or adds it.
     */
    private ArrayList<String> selected = new ArrayList<>();

    public YXFeedbackCommonAdapter(BaseActivity activity, ListView listView) {
        super(activity, null, null, null, null);
        syncBitmap = SyncBitmap.create(activity);
        userDbManager = UserDbManager.instance(activity);
        userBean = userDbManager.queryLoginBean();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping position 3 twice first adds "3" and then removes it, so the row expands
                // and then collapses.
                String selec = position + "";
                if (selected.contains(selec)) {
                    selected.remove(selec);
                } else {
                    selected.add(selec);
                }
                notifyDataSetChanged();
                LogActs.d("position--" + position + "-->" + getCount());
                // When the last row is tapped, selecting index getCount() scrolls the list to its
                // end so that row's newly shown answer comes into view.
                if (position == getCount() - 1) {
                    listView.setSelection(getCount());
                }
            }
        });
    }

    @Override
    public void setData(List<?> listBeans) {
        super.setData(listBeans);
        userBean = userDbManager.queryLoginBean();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        // A recycled view is rebuilt when it has no Holder, or a Holder without item2, so every
        // field used below is set.
        if (convertView == null || holder == null || holder.item2 == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_feedbackcommon,
                    null);
            holder.item1 = convertView.findViewById(R.id.item1);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.line = convertView.findViewById(R.id.line);
            holder.question = (TextView) convertView.findViewById(R.id.question);
            holder.answer = (TextView) convertView.findViewById(R.id.answer);
            convertView.setTag(holder);
        }
        // 内容
        YXQuestionBean bean = (YXQuestionBean) getItem(position);
        holder.question.setText(bean.getQuestion());
        holder.answer.setText(bean.getAnswer());
        // The separator line is hidden only on the first row, so no divider appears above the
        // list.
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // Visibility is set in both branches because a recycled view keeps the state of the row it
        // last showed.
        if (selected.contains(position + "")) {
            holder.item2.setVisibility(View.VISIBLE);
        } else {
            holder.item2.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        View item1;
        View item2;
        View line;
        TextView question;
        TextView answer;
    }
}
