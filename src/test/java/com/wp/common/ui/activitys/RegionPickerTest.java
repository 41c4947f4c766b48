package com.wp.common.ui.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.norneto.sandeyiliao.JobTest;
import com.norneto.sandeyiliao.Taps;
import com.norneto.sandeyiliao.activity.AuthOneBasicInformationActivity;

import org.junit.Test;

/** Pick a province, city and district for a form (here certification step 1's address). */
public class RegionPickerTest extends JobTest {

    @Test
    public void pickedDistrictComesBackToTheFormWithItsProvinceAndCity() {
        start(AuthOneBasicInformationActivity.class);
        host.tap("arl_address");
        assertEquals(AddrChooseActivity.class, host.front().getClass());
        host.run(1500); // first use: the regions are imported from the app's bundled data
        Taps.tap(host, "江苏省");
        assertEquals("江苏省", host.front().getIntent().getStringExtra("INTENT_DATA1"));
        Taps.tap(host, "苏州市");
        Taps.tap(host, "姑苏区");
        host.run(0);
        assertEquals(AuthOneBasicInformationActivity.class, host.front().getClass());
        assertEquals("江苏省,苏州市,姑苏区", host.<TextView>view("tv_address_three").getText().toString());
    }
}
