/*
 * Shows the paired toll tag, read from Room through a lifecycle-bound observer, and lets the user
 * pair a tag or change it. The pair button opens CreateTransponderActivity for a result, passing
 * "tolltag" "1" in a MapDataParcelable under "CREATE-TRANSPONDER". When that screen answers
 * "success_submit_new_data2" "1", the two result fields switch to "1" and "transponder".
 * setResultIntent then hands these fields back to the caller when this screen closes. The
 * displayed tag updates itself from the observer, not from the activity result.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.controller.TollTagController;
import com.solrobex.buildvariants.room.model.TollTagModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.List;

import timber.log.Timber;

/**
 * Settings page of the toll tag: shows the tag stored in Room and opens the pairing screen
 * (CreateTransponderActivity) in its settings mode ("tolltag" "1"). A tag paired from here is
 * reported to the settings tab as "success_submit_new_data" "1", "data" "transponder".
 */
public class Setting_TollTag extends BuildActivity<View> implements ActivityListener<Integer> {

    private final String TAG = getClass().getName() + "- SETTING_TOLLTAG - ";
    /**
     * The only request code used here, and onActivityMResult matches on it.
     */
    private static final int REQUEST_PAIR = 26;

    private FragmentActivity activity;
    private TextView textTollTag;
    private TextView buttonPair;
    /**
     * This field and the next stay "0" unless a pairing succeeds, so a caller that gets "0" in
     * both can tell that nothing changed.
     */
    private String successSubmitData = "0";
    private String submitData = "0";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        textTollTag = findViewById(R.id.text_toll_tag);
        buttonPair = findViewById(R.id.layout_pair_toll_tag);
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        buttonPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPairing();
            }
        });
    }

    @Override
    public void onBuildActivityCreated() {
        ((TextView) findViewById(R.id.title_header_view)).setText(R.string.setting_toll_tag_title);
        // The database is initialised before TollTagController is created and queried.
        AppDataBase.init(activity);
        // Bound to the activity's lifecycle, so onChanged runs for each new list while the screen
        // is active and stops once it is destroyed.
        new TollTagController().getTollTags().observe(activity, new Observer<List<TollTagModel>>() {
            @Override
            public void onChanged(List<TollTagModel> tollTags) {
                // A null list and an empty list both count as unpaired.
                boolean paired = tollTags != null && !tollTags.isEmpty();
                // Shows the last tag in the list, so with three stored tags it shows the id at
                // index 2.
                textTollTag.setText(paired ? tollTags.get(tollTags.size() - 1).getId() : getString(R.string.no_toll_tag_paired));
                // The button's label follows the same paired state, switching between "change" and
                // "pair".
                buttonPair.setText(paired ? R.string.change_toll_tag : R.string.pair_toll_tag);
            }
        });
    }

    private void openPairing() {
        MapDataParcelable<String, Object> parcel = new MapDataParcelable<>();
        // Tells CreateTransponderActivity to run in its settings mode.
        parcel.put("tolltag", "1");
        Bundle bundle = new Bundle();
        bundle.putParcelable("CREATE-TRANSPONDER", parcel);
        Intent intent = new Intent(activity, CreateTransponderActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_PAIR);
    }

    /**
     * The pairing screen answers "success_submit_new_data2" "1" once a tag is paired.
     */
    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        Timber.d(TAG + "result " + requestCode + " | " + data);
        // "1".equals tolerates a missing extra. Any other request code, a null intent or a value
        // other than "1" leaves both fields untouched.
        if (requestCode == REQUEST_PAIR && data != null && "1".equals(data.getStringExtra("success_submit_new_data2"))) {
            successSubmitData = "1";
            submitData = "transponder";
        }
    }

    @Override
    public Intent setResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("success_submit_new_data", successSubmitData);
        intent.putExtra("data", submitData);
        return intent;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_setting_toll_tag;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer animIn, Integer animOut) {
        overridePendingTransition(animIn, animOut);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer animIn, Integer animOut) {
        // Ignores the arguments and always uses the smooth-change pair.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }
}
