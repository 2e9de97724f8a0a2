package com.example.lsq.developmentandproduction;

import android.content.Intent;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.activity2.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    @Test
    public void privacyPageShowsItsTitle() {
        Intent intent = new Intent().putExtra("url", "about:blank").putExtra("status", "2");
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals("隐私协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
