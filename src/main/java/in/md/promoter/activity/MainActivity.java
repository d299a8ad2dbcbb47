/*
 * Lets the user submit a link, which is stored as a new document in the Firestore "url"
 * collection, and shows result, help and empty-input messages in one shared custom dialog. Taps go
 * through onClick: submit disables the button and either writes the text through setupDoc or opens
 * the error alert, and the write's callbacks then open the success or failure alert. The submit
 * button stays disabled until that alert's OK view, or a closed interstitial, enables it again, so
 * repeated taps cannot start a second write while one is pending. Banner and interstitial ads are
 * loaded during onCreate, and the interstitial is shown only after a write result is acknowledged.
 */
package in.md.promoter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import in.md.promoter.R;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView submit;
    private EditText linkEt;
    private AdView mAdView;
    /**
     * Holds the most recently shown dialog; each setupAlert call overwrites it.
     */
    AlertDialog alertDialog;
    /**
     * Assigned in onCreate after init and setupBanner, so it is null until then; only setupDoc
     * reads it, and that runs only after a click.
     */
    FirebaseFirestore db;
    private ImageView help, share;


    /**
     * Created and first loaded in init, then reloaded in onAdClosed so a fresh ad can be ready for
     * the next showAdMob call.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // init must run before setupBanner, because setupBanner loads the banner into mAdView,
        // which init looks up.
        init();
        setupBanner();
        db = FirebaseFirestore.getInstance();

    }

    private void init() {
        mAdView = findViewById(R.id.adView);

        submit = findViewById(R.id.submit);
        linkEt = findViewById(R.id.linkText);
        help = findViewById(R.id.help);
        share = findViewById(R.id.share);

        help.setOnClickListener(this);
        share.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Hides the soft keyboard whenever the link field loses focus.
        linkEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.help:
                setupAlert("help");
                break;

            case R.id.share:
                shareApp();
                break;

            case R.id.submit:
                // Disabled before the empty check; the OK view of the "error", "fail" and
                // "success" alerts enables it again.
                submit.setEnabled(false);
                String link = linkEt.getText().toString();
                // Only the exact empty string counts as empty; whitespace-only text such as "  "
                // is sent as it is.
                if (!link.equals("")) {
                    setupDoc(link);
                } else {
                    setupAlert("error");
                }

                break;
        }

    }

    private void setupBanner() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Stores the link under key "l" in a new auto-id document; add returns at once, and one of the
     * two listeners later opens an alert.
     */
    private void setupDoc(String link) {
        Map<String, String> data = new HashMap<>();
        data.put("l", link);

        db.collection("url")
                .add(data)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {

                        setupAlert("success");
                        // Clears the field as soon as the write succeeds; the success alert's OK
                        // view clears it again.
                        linkEt.setText("");


                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        setupAlert("fail");
                    }
                });
    }

    /**
     * Shows the interstitial only if one has finished loading, otherwise nothing is displayed. The
     * listener set afterwards enables submit and requests a new ad when a shown ad is closed.
     */
    private void showAdMob() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                submit.setEnabled(true);
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Builds a non-cancelable dialog from the alert_box layout, so it can only be closed through
     * its positive view.
     */
    private void setupAlert(final String id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        View alertView = getLayoutInflater().inflate(R.layout.alert_box, null);

        alertDialogBuilder.setCancelable(false);

        TextView body = alertView.findViewById(R.id.body);
        TextView title = alertView.findViewById(R.id.title);

        // An id without a case keeps val at -1 and falls to the default branch; "success" has no
        // case, so it reaches the success text this way, as would any misspelled id.
        int val = -1;
        switch (id) {
            case "fail":
                val = 0;
                break;
            case "help":
                val = 1;
                // Only the help text is made scrollable inside the body view.
                body.setMovementMethod(new ScrollingMovementMethod());
                break;
            case "error":
                val = 2;
                break;
        }

        switch (val) {
            case 0:
                title.setText(R.string.fail);
                body.setText(R.string.fail_body);
                break;
            case 1:
                title.setText(R.string.help);
                body.setText(R.string.helps);
                break;
            case 2:
                title.setText(R.string.alert);
                body.setText(R.string.error_empty);
                break;
            default:
                title.setText(R.string.success);
                body.setText(R.string.success_body);
        }

        alertDialogBuilder.setView(alertView);
        final AlertDialog dialog = alertDialogBuilder.create();


        TextView positive = alertView.findViewById(R.id.positive);


        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the outcome of a Firestore write clears the field and may show an
                // interstitial; the help and empty-input alerts just close, and only the latter
                // re-enables the button.
                if (id.equals("fail") || id.equals("success")) {
                    dialog.dismiss();
                    linkEt.setText("");
                    submit.setEnabled(true);
                    showAdMob();
                } else {
                    dialog.dismiss();
                    if (id.equals("error")) {
                        submit.setEnabled(true);
                    }
                }
            }
        });

        alertDialog = dialog;

        alertDialog.show();
    }


    /**
     * Hands a plain-text message with the store link to an app that accepts ACTION_SEND;
     * startActivity is called directly, without a chooser.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String link = "https://play.google.com/store/apps/details?id=in.md.promoter";
        String shareBody = "Check out the Promoter app at: " + link;
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Uses the given view's window token to close the soft keyboard for that window.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
