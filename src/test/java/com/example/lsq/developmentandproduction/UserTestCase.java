package com.example.lsq.developmentandproduction;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_My;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import stubhost.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the mine-tab tests: forms, dialogs, pickers and the gallery as a user drives them. */
abstract class UserTestCase extends AppTestCase {

    /** Waits until the progress dialog of the app's request is gone. */
    static void loaded() {
        Host.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Follows a startActivityForResult to the screen started, lets the user act there, hands its result back. */
    static <T extends Activity> T result(Activity from, Class<T> type, Consumer<T> act) {
        T child = Host.next(type);
        act.accept(child);
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
        return child;
    }

    /** Picks a row of the single-choice dialog shown last and confirms. */
    static void choose(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_view_choose);
        list.performItemClick(null, position, position);
        yes();
    }

    /** Clicks the confirm button of the dialog shown last. */
    static void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        idle();
    }

    /** Waits for the app's success dialog and confirms it. */
    static void succeeded() {
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog_My && ShadowDialog.getLatestDialog().isShowing());
        yes();
    }

    /** Sets a date in the picker shown last and confirms (month from 0). */
    static void date(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Chooses "album" in the photo popup shown last and returns a real image file from the gallery. */
    static void gallery(Activity activity) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", image);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
    }
}
