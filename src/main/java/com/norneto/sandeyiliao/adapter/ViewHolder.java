/*
 * Groups the title, express-person, phone, type and number views of one entry with the objects it
 * works with. Those are the YXOrderDiliverAddActivity, a SimpleAdapter, a NormalDbManager obtained
 * for that activity, and a ManagerOfListEdit that only the three-argument constructor supplies.
 * Both constructors go through creat, which stores the first two and then calls getData. The
 * public view fields are not assigned in this class.
 */
package com.norneto.sandeyiliao.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.activity.YXOrderDiliverAddActivity;
import com.norneto.sandeyiliao.logics.ManagerOfListEdit;

public class ViewHolder {

    private YXOrderDiliverAddActivity activity;
    private SimpleAdapter simpleAdapter;
    private NormalDbManager normalDbManager;

    public TextView title;
    public EditText expressPerson;
    public EditText expressPhone;
    public TextView expressType;
    public EditText expressNumber;
    public View titleDelete;

    private ManagerOfListEdit managerOfListEdit;

    public ViewHolder(YXOrderDiliverAddActivity activity, SimpleAdapter simpleAdapter, ManagerOfListEdit managerOfListEdit) {
        creat(activity, simpleAdapter);
        // managerOfListEdit is assigned after creat returns, so it is still null while getData
        // runs. The two-argument constructor never sets it.
        this.managerOfListEdit = managerOfListEdit;

    }

    public ViewHolder(YXOrderDiliverAddActivity activity, SimpleAdapter simpleAdapter) {
        creat(activity, simpleAdapter);
    }

    private void creat(YXOrderDiliverAddActivity activity, SimpleAdapter simpleAdapter) {
        this.activity = activity;
        this.simpleAdapter = simpleAdapter;
        normalDbManager = NormalDbManager.instance(activity);

        getData();
    }

    private void getData() {

    }

}
