// Replacement for ultra-ptr's PtrClassicFrameLayout, written for this app: a PtrFrameLayout with a text header and
// footer built in code.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private static final String[] HEADER = {"下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成"};
    private static final String[] FOOTER = {"上拉加载更多", "释放立即加载", "正在加载...", "加载完成"};

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A plain text line stands in for the library's header with arrow, progress bar and
        // last-update time.
        setHeaderView(indicator(HEADER[0]));
        setFooterView(indicator(FOOTER[0]));
    }

    private TextView indicator(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setHeight(Math.round(56 * getResources().getDisplayMetrics().density));
        return tv;
    }

    @Override
    protected void onIndicatorState(View indicator, boolean footer, int state) {
        ((TextView) indicator).setText((footer ? FOOTER : HEADER)[state]);
    }
}
