/*
 * Shows twelve month buttons and enables only the months found in a SummaryMonth list, read from a
 * bundle under the key bundleName. It highlights the tapped button and reports its SummaryMonth to
 * a MonthClickedInterface listener. The host sets bundleName and the listener and supplies the
 * list in the arguments. onCreateMView binds the buttons, reads the list and calls setSelectable,
 * and onSaveInstanceState keeps bundleName so that a re-created fragment can find the list again.
 */
package com.solrobex.buildvariants.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravan.soft.ino.base.BaseFragment;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.SummaryMonth;

import java.util.ArrayList;

public class SelectMonthFragment extends BaseFragment {
    @BindView(R.id.button_jan)
    Button jan;
    @BindView(R.id.button_feb)
    Button feb;
    @BindView(R.id.button_mar)
    Button mar;
    @BindView(R.id.button_apr)
    Button apr;
    @BindView(R.id.button_may)
    Button may;
    @BindView(R.id.button_jun)
    Button jun;
    @BindView(R.id.button_jul)
    Button jul;
    @BindView(R.id.button_aug)
    Button aug;
    @BindView(R.id.button_sep)
    Button sep;
    @BindView(R.id.button_oct)
    Button oct;
    @BindView(R.id.button_nov)
    Button nov;
    @BindView(R.id.button_dec)
    Button dec;

    /**
     * Holds the buttons in January to December order; setSelectable walks it to reset all of them.
     */
    private ArrayList<Button> buttons;
    /**
     * The highlighted button, or null before the first tap. Its highlight is cleared when another
     * button is tapped.
     */
    private Button buttonSelected;
    private MonthClickedInterface listener;
    private ArrayList<SummaryMonth> selectableMonths;
    /**
     * Key under which the month list is stored in the saved state or in the arguments.
     */
    private String bundleName;
    private static final String KEY_BUNDLE_NAME = SelectMonthFragment.class.getName() + ".bundleName";

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setListener(MonthClickedInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup group, Bundle bundle, View v) {
        ButterKnife.bind(this,v);

        // A fragment that the system re-creates has no bundleName set, so it is read back from the
        // saved state. Saved state is preferred over the arguments; when there is none, or it does
        // not hold the list, the arguments are read, and they must exist.
        if (bundleName == null && bundle != null) {
            bundleName = bundle.getString(KEY_BUNDLE_NAME);
        }
        Bundle b = bundle;
        // A saved state that holds only KEY_BUNDLE_NAME, as onSaveInstanceState writes it,
        // therefore still reads the list from the arguments.
        if (bundle == null || !bundle.containsKey(bundleName)){
            b = getArguments();
        }
        selectableMonths = b.getParcelableArrayList(bundleName);

        buttons = new ArrayList<>();
        buttons.add(jan);
        buttons.add(feb);
        buttons.add(mar);
        buttons.add(apr);
        buttons.add(may);
        buttons.add(jun);
        buttons.add(jul);
        buttons.add(aug);
        buttons.add(sep);
        buttons.add(oct);
        buttons.add(nov);
        buttons.add(dec);

        setSelectable();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the key is saved; the list is not written here. After re-creation it is read from
        // the arguments unless the saved state holds it under that key.
        outState.putString(KEY_BUNDLE_NAME, bundleName);
    }



    /**
     * Disables every button, clears its tag and attaches the click listener, then enables each
     * button whose month string is "1" to "12", tagging it with its SummaryMonth. For a list with
     * months "3" and "11", only March and November become tappable. Other month strings are
     * ignored, and a repeated month leaves the tag of its last entry. A null or empty list leaves
     * all twelve disabled.
     */
    public void setSelectable(){
        for (Button b : buttons) {
            setEnable(b, false, null);
            b.setOnClickListener(gesture);
        }
        if (selectableMonths == null || selectableMonths.size() == 0)
            return;

        for (SummaryMonth m : selectableMonths){
            if (m.getMonth().equalsIgnoreCase("1"))
                setEnable(jan, true, m);
            else if (m.getMonth().equalsIgnoreCase("2"))
                setEnable(feb, true, m);
            else if (m.getMonth().equalsIgnoreCase("3"))
                setEnable(mar, true, m);
            else if (m.getMonth().equalsIgnoreCase("4"))
                setEnable(apr, true, m);
            else if (m.getMonth().equalsIgnoreCase("5"))
                setEnable(may, true, m);
            else if (m.getMonth().equalsIgnoreCase("6"))
                setEnable(jun, true, m);
            else if (m.getMonth().equalsIgnoreCase("7"))
                setEnable(jul, true, m);
            else if (m.getMonth().equalsIgnoreCase("8"))
                setEnable(aug, true, m);
            else if (m.getMonth().equalsIgnoreCase("9"))
                setEnable(sep, true, m);
            else if (m.getMonth().equalsIgnoreCase("10"))
                setEnable(oct, true, m);
            else if (m.getMonth().equalsIgnoreCase("11"))
                setEnable(nov, true, m);
            else if (m.getMonth().equalsIgnoreCase("12"))
                setEnable(dec, true, m);
        }
    }

    /**
     * A disabled button is drawn at half opacity. The tag is what the click listener reports, so
     * disabled buttons carry null.
     */
    public void setEnable(Button b, boolean val, SummaryMonth monthObject){
        b.setEnabled(val);
        b.setAlpha(val ? 1f : 0.5f);
        b.setTag(monthObject);
    }

    /**
     * Switches between the rounded and the selected rounded background, and between Setting_Title
     * and white text.
     */
    public void setSelected(Button b, boolean val){
        b.setBackground(getResources().getDrawable(val ? R.drawable.background_button_rounded_selected : R.drawable.background_button_rounded));
        b.setTextColor(getResources().getColor(val ? R.color.white : R.color.Setting_Title));
    }

    /**
     * Clears the previous highlight before setting the new one, so at most one button looks
     * selected. Tapping the same button again keeps it selected and reports its month again.
     */
    private View.OnClickListener gesture = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (buttonSelected != null)
                setSelected(buttonSelected, false);
            setSelected((Button)view, true);
            buttonSelected = (Button)view;
            if (listener != null)
                listener.monthClicked((SummaryMonth)view.getTag());
        }
    };

    /**
     * Implemented by the host to learn which month was tapped; it receives the SummaryMonth stored
     * in the button's tag.
     */
    public interface MonthClickedInterface {
        void monthClicked(SummaryMonth monthInfo);
    }

    @Override
    public int baseContentView() {
        return R.layout.view_months;
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void onMAttach(Context context) {

    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onMDestroyView() {

    }

    @Override
    public void onMStop() {

    }

    @Override
    public void onMDetach() {

    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onViewMCreated(View view, Bundle bundle) {

    }
}
