/*
 * Shows a month-by-month spending summary, lets the user pick another month, email the summary or
 * download it as a PDF. onCreateActivity binds the views and asks SummaryController for the month
 * history. That callback fills separatedYears, picks a default month and calls reloadView, which
 * fetches that month's Summary and turns its transactions into a list of card objects for the
 * RecyclerView. selectedMonth, nameMonth and separatedYears are shared by the title, the send and
 * download actions and the month picker. The month picker sheet is built lazily on its first
 * opening, and only after the history has arrived.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.view.UniversalSheet;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.SummaryRecyclerViewAdapter;
import com.solrobex.buildvariants.adapter.ViewPagerFragmentAdapter;
import com.solrobex.buildvariants.controller.PDFDownloader;
import com.solrobex.buildvariants.controller.SummaryController;
import com.solrobex.buildvariants.fragment.SelectMonthFragment;
import com.solrobex.buildvariants.model.PersonalBusinessChart;
import com.solrobex.buildvariants.model.Summary;
import com.solrobex.buildvariants.model.SummaryMonth;
import com.solrobex.buildvariants.model.TollCost;
import com.solrobex.buildvariants.model.TotalTransaction;
import com.solrobex.buildvariants.model.WeeklyUsage;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.TransactionModel;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.VerticalSpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * Implements ActivityListener itself and returns this from createListenerForActivity, so the base
 * class calls the hook methods below.
 */
public class SummaryActivity extends BuildActivity<View> implements ActivityListener<Integer> {

    /**
     * Shows "<month name> <year>", rewritten by setTitleHeader whenever nameMonth or selectedMonth
     * changes.
     */
    @BindView(R.id.title_header_view)
    TextView titleHeaderView;
    /**
     * Hidden in init and shown for about two seconds after a summary email succeeds.
     */
    @BindView(R.id.layout_notif_critical)
    RelativeLayout layoutNotifCritical;
    @BindView(R.id.emailInputLayout)
    TextInputLayout emailInputLayout;
    @BindView(R.id.edit_email)
    EditText editEmail;
    /**
     * Bottom sheet holding the email field and send button; its header close icon and keyboard
     * hiding are wired in configureSendSummarySheet.
     */
    @BindView(R.id.send_summary_sheet)
    UniversalSheet sendSummaryActivitySheet;
    /**
     * Bottom sheet with year tabs over a pager of month grids; configured once, on the first tap
     * of the monthly report row.
     */
    @BindView(R.id.select_month_sheet)
    UniversalSheet selectMonthSheet;
    @BindView(R.id.tablayout_year)
    TabLayout tabYear;
    @BindView(R.id.viewpager_month)
    ViewPager viewPager;
    @BindView(R.id.reclyclerview_summary)
    RecyclerView recyclerView;

    /**
     * Set to this in onCreateActivity; the callbacks and helpers use it as their context, so it is
     * null before that point.
     */
    private FragmentActivity fragmentActivity;
    /**
     * Prefix for log lines; it is also passed to the controllers and file helpers as their tag.
     */
    private final String TAG = this.getClass().getName() + "- Summary - ";
    /**
     * Latest response from SummaryController.summaryByMonth; getTransactionsByMonth reads its
     * transactions, so it must be assigned before that call.
     */
    private Summary summary;
    private SummaryRecyclerViewAdapter adapter;
    /**
     * History months grouped by year, one inner list per year; the year of a group is read from
     * its first element. Null until the history request succeeds, and selectDate does nothing
     * while it is null.
     */
    private ArrayList<ArrayList<SummaryMonth>> separatedYears;
    /**
     * Guards configureSelectMonthSheet so the pager, tabs and listeners are built only once,
     * however often the sheet is opened.
     */
    private boolean isConfiguredSelectMonthSheet;
    /**
     * Stays null until the history loads or the user taps a month. While null, send and download use
     * FuncHelper.getLastMonth() and the title uses the current calendar year.
     */
    private SummaryMonth selectedMonth;
    /**
     * Display name of the month shown in the title and copied into the weekly and toll-cost cards.
     */
    private String nameMonth;
    /**
     * Card items for the adapter, rebuilt from scratch on every successful reload.
     */
    private ArrayList<Object> views;
    private final int VERTICAL_ITEM_SPACE = 0;

    /**
     * Validates the typed address again, even though the TextWatcher already marks it, because the
     * button can be pressed while the error is showing. It then requests the summary email for the
     * chosen month.
     */
    @OnClick(R.id.btn_send)
    public void sendEmail() {
        String email = editEmail.getText().toString();
        boolean isEmailValid = FieldValidation.validate(email);
        if (!isEmailValid) {
            FuncHelper.setDefaultScreenErrorMessageLocal(fragmentActivity, "Email not valid!");
            return;
        }

        // The month comes from selectedMonth once the history has loaded or the user has picked a
        // month; otherwise it falls back to the last-month value from FuncHelper.
        String month = "";
        if (selectedMonth != null) {
            month = selectedMonth.getMonth();
        } else {
            month = "" + FuncHelper.getLastMonth();
        }
        // Params are positional: month first, then email address.
        String[] params = {month, email};
        SummaryController.getSendSummaryByMonth(TAG, this, params, new ProcessData() {
            @Override
            public void successPostGetData(Object object) {
                sendSummaryActivitySheet.closed();
                layoutNotifCritical.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(fragmentActivity, R.anim.smooth_fadein);
                layoutNotifCritical.startAnimation(animation);
                // Posts the hide to the main looper 2000 ms later, so the fade-in banner stays
                // visible for about two seconds before fading out.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutNotifCritical.setVisibility(View.GONE);
                        Animation animation = AnimationUtils.loadAnimation(fragmentActivity, R.anim.smooth_fadeout);
                        layoutNotifCritical.startAnimation(animation);
                    }
                }, 2000);
            }

            @Override
            public void errorPostGetData(Object object) {
                errorToSendEmail();
            }
        });
    }

    /**
     * Shows a retry dialog after a failed send. The work is posted to the main looper with no
     * delay, so the dialog is built on the UI thread after the current callback has finished.
     */
    public void errorToSendEmail() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                    @Override
                    public void ok(Object param) {
                        // Retrying calls sendEmail again, which re-reads and re-validates whatever
                        // is in the email field at that moment.
                        sendEmail();
                    }

                    @Override
                    public void cancel() {
                        sendSummaryActivitySheet.closed();
                    }
                };

                DefaultDialog defaultDialog = new DefaultDialog(SummaryActivity.this, "TRY AGAIN", "Not now", true, true, "Sorry, we couldn't send the email", "Please try again", commDefaultDialog);
            }
        }, 00);
    }

    @OnClick(R.id.back_icon)
    public void back() {
        this.finish();
    }

    /**
     * Opens the month picker only once the history has loaded. On the first opening it builds the
     * pager and tabs from separatedYears.
     */
    @OnClick(R.id.layout_navigate_monthly_report)
    public void selectDate() {
        if (separatedYears != null) {
            if (!isConfiguredSelectMonthSheet) {
                configureSelectMonthSheet();
            }
            selectMonthSheet.opened();
        }
    }

    @OnClick(R.id.button_summary)
    public void sendByEmail() {
        sendSummaryActivitySheet.opened();
    }

    /**
     * Downloads the PDF report for the same month that sendEmail would use. It writes the report
     * into a new file and opens it once the write succeeds.
     */
    @OnClick(R.id.download_summary)
    public void downloadSummary() {
        String month = "";
        if (selectedMonth != null) {
            month = selectedMonth.getMonth();
        } else {
            month = "" + FuncHelper.getLastMonth();
        }

        // If the helper cannot create the file it returns null, and the whole download is skipped
        // without any message.
        File file = FuncHelper.createNewFile(SummaryActivity.this, TAG, "Vado", "Report_" + FuncHelper.getMonthFromValue(month) + ".pdf");
        if (file != null) {
            Timber.d(TAG + " file name:" + file.getAbsolutePath());
            // month is assigned twice above, so it is not effectively final and cannot be captured
            // by the anonymous callback; this copy can.
            String finalMonth = month;
            PDFDownloader.downloadPDF(TAG, this, finalMonth, new ProcessData() {
                @Override
                public void successPostGetData(Object object) {
                    // The response is cast to an OkHttp ResponseBody. The viewer is opened only
                    // when the disk write reports success.
                    if (FuncHelper.writeResponseBodyToDisk(file, (ResponseBody) object, TAG)) {
                        Timber.d(TAG + " downloaded file " + file.getAbsolutePath());
                        FuncHelper.showPDFFile(SummaryActivity.this, file);
                    }
                }

                @Override
                public void errorPostGetData(Object object) {
                    FuncHelper.setDefaultScreenErrorMessageLocal(fragmentActivity, getString(R.string.not_internet_connection));
                }
            });
        }
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_summary;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        fragmentActivity = this;
        ButterKnife.bind(this);

        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragmentActivity);
        recyclerView.setLayoutManager(layoutManager);
        FuncHelper.setNestedScroll(recyclerView,false);

        configureSendSummarySheet();

        SummaryController.listOfHist(TAG, this, new ProcessData() {
            @Override
            public void successPostGetData(Object object) {
                // The controller hands back an untyped Object, which is cast to the month list
                // here.
                ArrayList<SummaryMonth> hist = (ArrayList<SummaryMonth>) object;
                separatedYears = FuncHelper.obtainYears(hist);
                SummaryMonth monthSummary = null;

                final int currentYear =  Calendar.getInstance().get(Calendar.YEAR);

                ArrayList<SummaryMonth> yearDominant = null;
                // Starts with the first year group and replaces it with any group whose year
                // equals the current calendar year. For example, with groups for 2022 and 2023, in
                // 2023 the 2023 group is chosen; in 2024, with no match, the 2022 group stays. A
                // non-numeric year makes parseInt throw.
                for(ArrayList<SummaryMonth> months: separatedYears){
                    if(yearDominant == null){
                        yearDominant = months;
                    }else if(Integer.parseInt(months.get(0).getYear()) == currentYear){
                        yearDominant = months;
                    }
                }

                // No history available: nothing to show
                if(yearDominant == null) return;

                // Picks the numerically highest month in the chosen year. For months "3", "11" and
                // "7" it picks "11"; a plain string comparison would have ranked "3" above "11".
                for (SummaryMonth month : yearDominant) {
                    if (monthSummary == null) {
                        monthSummary = month;
                    } else if (Integer.parseInt(monthSummary.getMonth()) < Integer.parseInt(month.getMonth())) {
                        monthSummary = month;
                    }
                }

                // selectedMonth is set here, so send and download take this month instead of
                // FuncHelper.getLastMonth().
                selectedMonth = monthSummary;
                reloadView(monthSummary.getMonth());
            }

            @Override
            public void errorPostGetData(Object object) {
            }
        });

        // Gives live feedback only; the send button does its own validation.
        editEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String email = editable.toString();
                boolean isEmailValid = FieldValidation.validate(email);
                if (!isEmailValid) {
                    emailInputLayout.setErrorEnabled(true);
                    emailInputLayout.setError("Please enter a valid email address");
                } else {
                    emailInputLayout.setErrorEnabled(false);
                }
            }
        });
    }

    /**
     * Wires the email sheet: closing it hides the keyboard, and the close icon in its header
     * closes it.
     */
    public void configureSendSummarySheet() {

        UniversalSheet.CommUniversalSheetListener commUniversalSheetListener = new UniversalSheet.CommUniversalSheetListener() {
            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {
                Timber.d(TAG + "UNIVSHEET@CLOSED");
                FuncHelper.hideKeyboardAuto(editEmail, SummaryActivity.this);
            }

            @Override
            public void onHidden() {
                Timber.d(TAG + "UNIVSHEET@HIDDEN");
            }

            @Override
            public void getHeaderView(View view) {
                // The header view may be null, so the close icon is only looked up and wired when
                // a view is given.
                if (view != null) {
                    ImageView closeIcon = (ImageView) view.findViewById(R.id.ic_close);
                    closeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendSummaryActivitySheet.closed();
                        }
                    });
                }
            }
        };

        sendSummaryActivitySheet.setUniversalSheetCallBack(commUniversalSheetListener);
    }

    /**
     * Builds one SelectMonthFragment per year group, in separatedYears order, so page i matches
     * tab i. Each fragment gets its months in its arguments under the key "frag<i>" and is told
     * that key through setBundleName.
     */
    private void createViewPager() {

        // Shared by every page. Picking a month closes the sheet, stores the month for send and
        // download, and reloads the cards.
        SelectMonthFragment.MonthClickedInterface monthListener = new SelectMonthFragment.MonthClickedInterface() {
            @Override
            public void monthClicked(SummaryMonth summaryMonth) {
                selectMonthSheet.closed();
                selectedMonth = summaryMonth;

                reloadView(selectedMonth.getMonth());
            }
        };

        ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());

        int bundleCounter = 0;
        for (ArrayList<SummaryMonth> month : separatedYears) {
            SelectMonthFragment selectMonthFragment = new SelectMonthFragment();
            String key = "frag" + bundleCounter;
            selectMonthFragment.setBundleName(key);
            selectMonthFragment.setListener(monthListener);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(key, month);
            selectMonthFragment.setArguments(bundle);
            // Page titles are left empty because createTabIcons later replaces each tab with a
            // custom year label.
            viewPagerFragmentAdapter.addFrag(selectMonthFragment, "");

            bundleCounter++;
        }
        viewPager.setAdapter(viewPagerFragmentAdapter);
    }


    /**
     * Updates the title at once, then fetches the month's summary. On success it rebuilds the
     * whole card list; on error the previous cards stay on screen.
     */
    private void reloadView(String month) {
        nameMonth = FuncHelper.getNameMonthFromValue("" + month);
        setTitleHeader();

        SummaryController.summaryByMonth(TAG, this, month, new ProcessData() {
            @Override
            public void successPostGetData(Object object) {
                summary = (Summary) object;
                // The summary can hold transactions from other months, so it is filtered by month
                // name before any totals are computed.
                ArrayList<TransactionModel> list = getTransactionsByMonth(month);
                int personalTransactions = obtainPersonalTransactions(list);
                int businessTransactions = obtainBusinessTransactions(list);
                double totalFounding = obtainTotalFounding(list);
                double personalAmount = obtainPersonalAmount(list);
                double businessAmount = obtainBusinessAmount(list);
                ArrayList<ArrayList<TransactionModel>> weekly = obtainTransactionsPerWeek(list);

                TotalTransaction totalTransaction = new TotalTransaction();
                totalTransaction.founding = "$" + FuncHelper.getFormattedCurrency(totalFounding);
                totalTransaction.transactions = "" + list.size();

                PersonalBusinessChart personalBusinessChart = new PersonalBusinessChart();
                personalBusinessChart.personalAmount = "$" + FuncHelper.getFormattedCurrency(personalAmount);
                personalBusinessChart.businessAmount = "$" + FuncHelper.getFormattedCurrency(businessAmount);
                personalBusinessChart.personalTransactions = personalTransactions;
                personalBusinessChart.businessTransactions = businessTransactions;
                views = new ArrayList<>();

                WeeklyUsage weeklyUsage = new WeeklyUsage();
                weeklyUsage.month = nameMonth;
                weeklyUsage.perWeek = weekly;

                TollCost tollCost = new TollCost();
                tollCost.month = nameMonth;
                tollCost.average = obtainAverage(list);
                tollCost.highest = obtainMax(list);
                tollCost.lowest = obtainMin(list);

                // Card order is fixed: totals, personal/business chart, weekly usage, toll cost.
                // When the month has transactions, a recent-activity header follows, then one item
                // per transaction.
                views.add(totalTransaction);
                views.add(personalBusinessChart);
                views.add(weeklyUsage);
                views.add(tollCost);

                if (list.size() > 0) {
                    com.solrobex.buildvariants.model.RecentActivity recentActivity = new com.solrobex.buildvariants.model.RecentActivity();
                    views.add(recentActivity);
                    for (TransactionModel transactionModel : list) {
                        views.add(transactionModel);
                    }
                }

                // A new adapter is created on every reload instead of updating the old one.
                adapter = new SummaryRecyclerViewAdapter(views, getBaseContext());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void errorPostGetData(Object object) {

            }
        });

    }

    /**
     * Sorts transactions into five day-of-month buckets: 1–7, 8–14, 15–21, 22–28 and 29 or later.
     * The day is the third space-separated token of createdAt with commas removed. A token of
     * "14," becomes 14 and lands in the second bucket. Fewer than three tokens, or a non-numeric
     * token, throws.
     */
    private ArrayList<ArrayList<TransactionModel>> obtainTransactionsPerWeek(ArrayList<TransactionModel> transactionModels) {
        ArrayList<TransactionModel> week1 = new ArrayList();
        ArrayList<TransactionModel> week2 = new ArrayList();
        ArrayList<TransactionModel> week3 = new ArrayList();
        ArrayList<TransactionModel> week4 = new ArrayList();
        ArrayList<TransactionModel> week5 = new ArrayList();

        for (TransactionModel transactionModel : transactionModels) {
            if (Integer.parseInt((transactionModel.getCreatedAt().split(" ")[2]).replace(",", "")) >= 1 && Integer.parseInt((transactionModel.getCreatedAt().split(" ")[2]).replace(",", "")) <= 7) {
                week1.add(transactionModel);
            } else if (Integer.parseInt((transactionModel.getCreatedAt().split(" ")[2]).replace(",", "")) >= 8 && Integer.parseInt((transactionModel.getCreatedAt().split(" ")[2]).replace(",", "")) <= 14) {
                week2.add(transactionModel);
            } else if (Integer.parseInt((transactionModel.getCreatedAt().split(" ")[2]).replace(",", "")) >= 15 && Integer.parseInt((transactionModel.getCreatedAt().split(" ")[2]).replace(",", "")) <= 21) {
                week3.add(transactionModel);
            } else if (Integer.parseInt((transactionModel.getCreatedAt().split(" ")[2]).replace(",", "")) >= 22 && Integer.parseInt((transactionModel.getCreatedAt().split(" ")[2]).replace(",", "")) <= 28) {
                week4.add(transactionModel);
            } else if (Integer.parseInt((transactionModel.getCreatedAt().split(" ")[2]).replace(",", "")) >= 29) {
                week5.add(transactionModel);
            }
        }

        // Always returns five lists in week order, empty ones included, so the weekly card can
        // index by week.
        ArrayList<ArrayList<TransactionModel>> weekly = new ArrayList<>();
        weekly.add(week1);
        weekly.add(week2);
        weekly.add(week3);
        weekly.add(week4);
        weekly.add(week5);

        return weekly;

    }

    /**
     * Smallest amount among non-"Top Up" transactions (case-insensitive), or 0 when there are
     * none. size only serves as a "seen one yet" flag. For amounts 5.0, 3.5 and 8.0 it returns
     * 3.5.
     */
    private float obtainMin(ArrayList<TransactionModel> transactionModels) {
        float size = 0;
        float minIntegerArray = 0;
        for (TransactionModel transactionModel : transactionModels) {
            if (!transactionModel.getTransactionTypes().equalsIgnoreCase("Top Up")) {
                float actual = Float.parseFloat(transactionModel.getAmount());
                if (size == 0) {
                    minIntegerArray = actual;
                    size++;
                } else if (actual < minIntegerArray) {
                    minIntegerArray = actual;
                    size++;
                }
            }
        }
        return minIntegerArray;
    }

    /**
     * Mirror of obtainMin. For amounts 5.0, 3.5 and 8.0 it returns 8.0, and 0 when every
     * transaction is a top-up or the list is empty.
     */
    private float obtainMax(ArrayList<TransactionModel> transactionModels) {
        float size = 0;
        float maxIntegerArray = 0;
        for (TransactionModel transactionModel : transactionModels) {
            if (!transactionModel.getTransactionTypes().equalsIgnoreCase("Top Up")) {
                float actual = Float.parseFloat(transactionModel.getAmount());
                if (size == 0) {
                    maxIntegerArray = actual;
                    size++;
                } else if (actual > maxIntegerArray) {
                    maxIntegerArray = actual;
                    size++;
                }
            }
        }
        return maxIntegerArray;
    }

    /**
     * Mean of non-top-up amounts, guarded against division by zero. For 5.0, 3.5 and 8.0 it
     * returns 16.5 / 3 = 5.5.
     */
    private float obtainAverage(ArrayList<TransactionModel> transactionModels) {
        float size = 0;
        float sumationArray = 0;
        for (TransactionModel transactionModel : transactionModels) {
            if (!transactionModel.getTransactionTypes().equalsIgnoreCase("Top Up")) {
                float actual = Float.parseFloat(transactionModel.getAmount());
                sumationArray += actual;
                size++;
            }
        }
        return size != 0 ? sumationArray / size : 0;
    }

    /**
     * Sums amounts tagged "personal", ignoring top-ups. The transaction count below does not skip
     * top-ups, so a personal top-up raises the count but not this amount.
     */
    private double obtainPersonalAmount(ArrayList<TransactionModel> transactionModels) {
        double sumationAmount = 0;
        for (TransactionModel transactionModel : transactionModels) {
            if (transactionModel.getTag().equalsIgnoreCase("personal")) {
                if (!transactionModel.getTransactionTypes().equalsIgnoreCase("Top Up")) {
                    sumationAmount += Double.parseDouble(transactionModel.getAmount());
                }
            }
        }
        return sumationAmount;
    }

    private double obtainBusinessAmount(ArrayList<TransactionModel> transactionModels) {
        double sumationAmount = 0;
        for (TransactionModel transactionModel : transactionModels) {
            if (transactionModel.getTag().equalsIgnoreCase("business")) {
                if (!transactionModel.getTransactionTypes().equalsIgnoreCase("Top Up")) {
                    sumationAmount += Double.parseDouble(transactionModel.getAmount());
                }
            }
        }
        return sumationAmount;
    }

    /**
     * Sums only "Top Up" amounts, whatever their tag; this total appears as the funding figure on
     * the totals card.
     */
    private double obtainTotalFounding(ArrayList<TransactionModel> transactionModels) {
        double sumationAmount = 0;
        for (TransactionModel transactionModel : transactionModels) {
            if (transactionModel.getTransactionTypes().equalsIgnoreCase("Top Up")) {
                sumationAmount += Double.parseDouble(transactionModel.getAmount());
            }
        }
        return sumationAmount;
    }

    /**
     * Counts every transaction tagged "business", top-ups included.
     */
    private int obtainBusinessTransactions(ArrayList<TransactionModel> transactionModels) {
        int counter = 0;
        for (TransactionModel transactionModel : transactionModels) {
            if (transactionModel.getTag().equalsIgnoreCase("business")) {
                counter++;
            }
        }

        return counter;
    }

    private int obtainPersonalTransactions(ArrayList<TransactionModel> transactionModels) {
        int counter = 0;
        for (TransactionModel transactionModel : transactionModels) {
            if (transactionModel.getTag().equalsIgnoreCase("personal")) {
                counter++;
            }
        }

        return counter;
    }

    /**
     * Keeps transactions whose createdAt text contains the month text from
     * FuncHelper.getMonthFromValue, compared case-insensitively. Relies on summary having been set
     * by the reload callback.
     */
    private ArrayList<TransactionModel> getTransactionsByMonth(String month) {
        ArrayList<TransactionModel> list = new ArrayList<>();
        for (TransactionModel transactionModel : summary.getTransactions()) {
            String createdAtDate = transactionModel.getCreatedAt();
            String dateMonth = FuncHelper.getMonthFromValue("" + month);
            if (createdAtDate.toLowerCase().contains(dateMonth.toLowerCase())) {
                list.add(transactionModel);
            }
        }
        return list;
    }

    /**
     * Gives each year tab a custom label: the year of that group's first month, in the unselected
     * colour. It must run after setupWithViewPager has created the tabs. Any exception, such as a
     * missing tab, is printed and swallowed, and the remaining tabs keep their default views.
     */
    private void createTabIcons() {

        try {
            int position = 0;
            for (ArrayList<SummaryMonth> year : separatedYears) {
                TextView tabCustomView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                tabCustomView.setText(year.get(0).getYear());
                tabCustomView.setTextColor(getColor(R.color.Dialog_Default_Text));
                tabYear.getTabAt(position).setCustomView(tabCustomView);

                position++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: the pager needs its adapter before setupWithViewPager creates one tab per
     * page, and the custom views must exist before the colour listener casts them to TextView.
     */
    public void configureSelectMonthSheet() {
        createViewPager();
        tabYear.setupWithViewPager(viewPager);
        createTabIcons();

        // Switches the label colour between the highlight colour for the selected tab and the
        // default colour for the others.
        tabYear.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(getColor(R.color.Transponder_Border_Line_Button));
                tabYear.getTabAt(tab.getPosition()).setCustomView(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(getColor(R.color.Dialog_Default_Text));
                tabYear.getTabAt(tab.getPosition()).setCustomView(textView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Selects the first year tab after the listener is attached, so that selection can reach
        // the colour callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tabYear.getTabAt(0).select();
            }
        });

        UniversalSheet.CommUniversalSheetListener commUniversalSheetListener = new UniversalSheet.CommUniversalSheetListener() {
            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {
                Timber.d(TAG + "UNIVSHEET@CLOSED");
            }

            @Override
            public void onHidden() {
                Timber.d(TAG + "UNIVSHEET@HIDDEN");
            }

            @Override
            public void getHeaderView(View view) {
                if (view != null) {
                    ImageView closeIcon = (ImageView) view.findViewById(R.id.ic_close);
                    closeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectMonthSheet.closed();
                        }
                    });
                }
            }
        };

        selectMonthSheet.setUniversalSheetCallBack(commUniversalSheetListener);
        // Set last, so the setup only counts as done once every step above has run.
        isConfiguredSelectMonthSheet = true;
    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    /**
     * Sets the default title from the last-month value, hides the banner and pre-fills the email
     * field. The primary stored email is used when it is non-empty and valid; otherwise the
     * secondary one is used. setText fires the TextWatcher, so an invalid pre-filled address shows
     * its error at once.
     */
    private void init() {

        nameMonth = FuncHelper.getNameMonthFromValue("" + FuncHelper.getLastMonth());
        setTitleHeader();

        layoutNotifCritical.setVisibility(View.GONE);

        String email = PrefHandler.getUserEmail(fragmentActivity);
        if (!email.equalsIgnoreCase("")) {
            boolean isEmailValid = FieldValidation.validate(email);
            if (isEmailValid) {
                editEmail.setText(email);
            } else {
                String mainEmail = PrefHandler.getUserEmail_Second(fragmentActivity);
                editEmail.setText(mainEmail);
            }
        } else {
            String mainEmail = PrefHandler.getUserEmail_Second(fragmentActivity);
            editEmail.setText(mainEmail);
        }
    }

    /**
     * Uses selectedMonth's year when a month is set and its year is non-empty; otherwise it uses
     * the current calendar year.
     */
    private void setTitleHeader() {
        String title = nameMonth + " " + (selectedMonth != null ? !(selectedMonth.getYear().isEmpty()) ? selectedMonth.getYear() : Calendar.getInstance().get(Calendar.YEAR) : Calendar.getInstance().get(Calendar.YEAR));
        titleHeaderView.setText(title);
    }

    /**
     * The hooks below are required by the base class and need no work in this screen, so they are
     * empty or return neutral values.
     */
    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable data) {
        return null;
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    /**
     * Passes the screen-security decision to FuncHelper.SecureActivity.
     */
    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(fragmentActivity);
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public void onActivityFinish() {
    }

    @Override
    public void setAnimationOnOpenActivity(Integer enter, Integer exit) {
        overridePendingTransition(enter, exit);
    }

    /**
     * Ignores the enter and exit arguments and always uses the fixed change-activity animations.
     */
    @Override
    public void setAnimationOnCloseActivity(Integer enter, Integer exit) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityDestroy() {

    }
}
