/*
 * Drives MainActivity under Robolectric: tests type into the link field, click buttons, and check
 * dialogs, the field, the submit button's state and the in-memory Firestore collection "url". The
 * helpers fix the order of each round trip: click, idle the main looper, match the latest dialog's
 * title and body, then press its positive button and idle again. The store lasts for the whole
 * process, so tests compare against a count taken first.
 */
package in.md.promoter.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import com.google.firebase.firestore.FirebaseFirestore;

import in.md.promoter.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;
    private EditText link;
    private TextView submit;

    @Before
    public void start() {
        // setup() runs create through visible, so the views exist and are shown before any lookup.
        activity = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("in.md.promoter")).setup().get();
        link = activity.findViewById(R.id.linkText);
        submit = activity.findViewById(R.id.submit);
    }

    /**
     * Gives field "l" of each stored document in the order added, since the store keeps a
     * LinkedHashMap.
     */
    private List<Object> storedLinks() {
        return FirebaseFirestore.getInstance().collection("url").documents().values().stream()
                .map(doc -> doc.get("l")).collect(Collectors.toList());
    }

    private Dialog submit(String text, int title, int body) {
        link.setText(text);
        submit.performClick();
        // Idling runs the work the click queued on the main looper before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(submit.isEnabled());
        return alert(title, body);
    }

    private Dialog alert(int title, int body) {
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(title), ((TextView) alert.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(body), ((TextView) alert.findViewById(R.id.body)).getText().toString());
        return alert;
    }

    private void ok(Dialog alert) {
        alert.findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertTrue(submit.isEnabled());
    }

    @Test
    public void launcherStartsScreenWithFieldControlsAndLoadedBanner() {
        assertEquals(MainActivity.class.getName(), activity.getIntent().getComponent().getClassName());
        for (int id : new int[] {R.id.linkText, R.id.submit, R.id.help, R.id.share, R.id.adView}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The ad stub gives the banner a background only when loadAd is called, so a background
        // shows the banner was loaded.
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
    }

    @Test
    public void eachSubmittedLinkIsStoredAsTypedAndSuccessClearsField() {
        int before = storedLinks().size();
        // A repeated link and a blank-only link both count as non-empty and are stored unchanged,
        // neither trimmed nor deduplicated.
        for (String text : new String[] {"a.b", "a.b", " "}) {
            Dialog alert = submit(text, R.string.success, R.string.success_body);
            assertEquals("", link.getText().toString());
            ok(alert);
        }
        assertEquals(Arrays.asList("a.b", "a.b", " "), storedLinks().subList(before, before + 3));
    }

    @Test
    public void emptyLinkShowsAlertAndIsNotStored() {
        int before = storedLinks().size();
        ok(submit("", R.string.alert, R.string.error_empty));
        assertEquals(before, storedLinks().size());
    }

    @Test
    public void refusedWriteShowsFailAlertWhoseOkClearsField() {
        // 1 << 20 gives 1,048,576 'a' characters; with the key "l" the store counts 1,048,577
        // bytes, over its 1,048,576 limit, so the write fails.
        ok(submit(new String(new char[1 << 20]).replace('\0', 'a'), R.string.fail, R.string.fail_body));
        assertEquals("", link.getText().toString());
    }

    @Test
    public void outcomeOkShowsLoadedInterstitialWhoseCloseEnablesSubmitAndReloadsIt() {
        ok(submit("a.b", R.string.success, R.string.success_body));
        // Disabling submit by hand means only the ad's close can make the next assertion pass.
        submit.setEnabled(false);
        // The latest dialog is the interstitial shown after OK; dismissing it fires the ad
        // listener's close callback.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(submit.isEnabled());
        ok(submit("a.b", R.string.success, R.string.success_body));
        // The ad stub shows interstitials as AlertDialogs, so this indicates the reloaded ad was
        // shown again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
    }

    @Test
    public void helpShowsScrollingAlertWhoseOkClosesOnlyItAndShowsNoInterstitial() {
        link.setText("a.b");
        // Help opens before idling, so the write's outcome dialog is still queued behind it.
        submit.performClick();
        activity.findViewById(R.id.help).performClick();
        Dialog alert = alert(R.string.help, R.string.helps);
        assertTrue(((TextView) alert.findViewById(R.id.body)).getMovementMethod() instanceof ScrollingMovementMethod);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog written = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.positive).performClick();
        assertFalse(alert.isShowing());
        // Closing help leaves the outcome dialog as the latest, so no interstitial followed.
        assertEquals(written, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSendsPlainTextIntentWithStoreLink() {
        activity.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Check out the Promoter app at: https://play.google.com/store/apps/details?id=in.md.promoter",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linkFieldLosingFocusHidesKeyboard() {
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        link.requestFocus();
        keyboard.showSoftInput(link, 0);
        link.clearFocus();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
