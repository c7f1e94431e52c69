/*
 * Robolectric tests of the UI helpers: toasts, the confirm dialog, the list dialog and the patient
 * fast-choice drawer list. The confirm dialog must show its texts, report positive and then
 * negative clicks with the matching which value, and dismiss itself when given no listeners. The
 * list dialog must hand the tapped index to its listener. The fast-choice list must resolve a tap
 * against the ward patient list as it stands after updateFastChoiceView, not as it was when the
 * list was first built.
 */
package com.dorravan.mpt.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravan.mpt.nurse.cache.PatientManager;
import com.dorravan.mpt.nurse.model.InpatientModel;
import com.galnoto.common.adapter.PatientFastChoiceAdapter;
import com.galnoto.common.view.ConfirmDialog;
import com.galnoto.common.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity
     * that has already gone through setup.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showByStringShowsTheText() {
        // The context form shows the toast right away; Robolectric records the text of the latest
        // one.
        ToastUtil.showByString(activity, "登录失败");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // the context-free form needs ToastUtil.init, which the application's start-up runs
        ToastUtil.showByString("失败，未初始化");
        assertEquals("失败，未初始化", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmDialogShowsTextsAndReportsEachButton() {
        // Records each which value in click order.
        final List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        // One listener serves both buttons, so only the recorded which values tell the two clicks
        // apart.
        ConfirmDialog dialog = DialogUtil.showConfirmDialog(activity, "电子签名", "是否进行验证？", listener, listener);

        assertTrue(dialog.isShowing());
        assertEquals("电子签名", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("是否进行验证？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // No button text is passed, so "确定" is the text the positive button is expected to carry
        // by default.
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.positiveButton)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(2, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(1));
    }

    @Test
    public void confirmDialogWithoutListenersDismissesOnClick() {
        // With both listeners null, a button click must still close the dialog.
        ConfirmDialog dialog = DialogUtil.showConfirmDialog(activity, "t", "c", null, null);
        dialog.findViewById(R.id.negativeButton).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void listDialogHandsTheChosenItemToItsListener() {
        // A one-slot array lets the anonymous listener write the result; -1 means nothing has been
        // chosen.
        final int[] chosen = {-1};
        DialogUtil.showListDialogWithBtnEvent(activity, "选择证书", new String[]{"A", "B", "C"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chosen[0] = which;
                    }
                }, null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择证书", shadowOf(dialog).getTitle().toString());
        // Tapping the second item, "B", must pass index 1 as which.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, chosen[0]);
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    private static InpatientModel patient(String ipid, String bed) {
        InpatientModel p = new InpatientModel();
        p.setInpatientId(ipid);
        p.setBedNum(bed);
        return p;
    }

    @Test
    public void fastChoiceTapPicksThePatientNowShown() {
        // The drawer and its start-edge ListView are built in code with generated ids.
        // setContentView puts them in the activity before initPatientList, which is given only
        // their ids.
        DrawerLayout drawer = new DrawerLayout(activity);
        drawer.setId(View.generateViewId());
        ListView list = new ListView(activity);
        list.setId(View.generateViewId());
        drawer.addView(list, new DrawerLayout.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        activity.setContentView(drawer);
        final List<InpatientModel> chosen = new ArrayList<>();
        // The list first holds ip1 at bed 1 and ip2 at bed 2, so position 0 is ip1 when the list
        // is built.
        PatientManager.setWardPatientList(new ArrayList<>(Arrays.asList(patient("ip1", "1"), patient("ip2", "2"))));
        PatientFastChoiceListUtil.initPatientList(activity, drawer.getId(), list.getId(), new PatientFastChoiceAdapter(activity),
                PatientManager.getWardPatientList(), "1", new PatientFastChoiceListUtil.PatientChoiceCallback() {
                    @Override
                    public void onPatientChoiced(InpatientModel patient) {
                        chosen.add(patient);
                    }
                });

        // The ward list is swapped for one holding only ip2 and the view is refreshed. A tap at
        // position 0 must then pick ip2, proving the callback reads the current list.
        PatientManager.setWardPatientList(new ArrayList<>(Arrays.asList(patient("ip2", "2"))));
        PatientFastChoiceListUtil.updateFastChoiceView(false);
        list.performItemClick(null, 0, 0);

        assertEquals("ip2", chosen.get(0).getInpatientId());
    }
}
