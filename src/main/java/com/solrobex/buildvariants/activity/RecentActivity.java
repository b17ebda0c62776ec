/*
 * Shows the user's recent transactions in a list, lets them tag transactions as Personal or
 * Business, and shows a bottom sheet with details for one transaction. init builds
 * TransactionModel objects from the launch map and hands them to the adapter. The list is replaced
 * later from JSON responses: swipe-to-refresh, a 30-second timer and each successful tag update
 * all request a fresh list. Tags can be changed in two ways. A multi-select mode sends one delayed
 * update request per selected row. The detail sheet's radio buttons edit the open transaction, and
 * its original tag is put back if the sheet closes unsaved. The shared state that ties these paths
 * together is transactions, transactionSelected, originalTag and closeStatus.
 */
package com.solrobex.buildvariants.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.view.UniversalSheet;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerRecentActivityModel;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.model.TransactionModel;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.view.VADOButton;
import com.solrobex.buildvariants.view.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Works as its own activity listener, as a service listener for list responses, and as the
 * adapter's callback for row selection and row taps.
 */
public class RecentActivity extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener, RecyclerRecentActivityModel.CommRecyclerRecentActivityModel{
	/**
	 * Prefix added to every log line written from this screen.
	 */
	private final String TAG = getClass().getName()+"- RECENT_ACTIVITY - ";
	private FragmentActivity activity;

	/**
	 * Launch data from the previous screen, read once by init. It uses the key "id" for a
	 * transaction to open at once and "list" for the starting transactions.
	 */
	private Map mparcel;
	private HomeCallBack.AccountProfile accountListener;
	private HomeCallBack.Payment paymentListener;
	/**
	 * Both are set to "1" in init and returned through setResultIntent to the screen that opened
	 * this one.
	 */
	private String submitData, successSubmitData;
	@BindView(R.id.loading_line_progressbar) ProgressBar loadingLine;
	private RecyclerRecentActivityModel adapter;

	@BindView(R.id.cancel_button_recent_activity) TextView cancelButton;
	@BindView(R.id.select_button_recent_activity) TextView selectButton;
	@BindView(R.id.personal_button_recent_activity) TextView personalButton;
	@BindView(R.id.business_button_recent_activity) TextView businessButton;

	@BindView(R.id.pullToRefresh) SwipeRefreshLayout swipeRefresh;
	@BindView(R.id.button_detail_recent_activity) VADOButton buttonDetail;
	/**
	 * True while the radio choice in the detail sheet matches originalTag, so there is nothing to
	 * save. configureButtonDetail enables the detail button only when this is false, and onClosed
	 * resets it to true.
	 */
	private boolean closeStatus = true;
	/**
	 * Tag the open transaction had when its detail sheet was configured. onClosed writes it back
	 * into transactionSelected, which throws away any radio choice that was never sent.
	 */
	private String originalTag;

	private RelativeLayout.LayoutParams paramsActiveTag;
	private String idLive;
	/**
	 * The list shared with the adapter. It is rebuilt by init and by successPostGetData, and read
	 * by the selection handlers, which expect it to be non-null.
	 */
	private List<TransactionModel> transactions;
	/**
	 * Id of the last transaction whose tag update the server accepted.
	 */
	private String idChooseTag;

	/**
	 * Transaction shown in the open detail sheet, or null once the sheet has closed. The radio
	 * buttons change its tag in place.
	 */
	private TransactionModel transactionSelected;
	@BindView(R.id.detail_recent_activity_sheet) UniversalSheet detailRecentActivitySheet;
	private ImageView closeDialog;
	@BindView(R.id.personal_radiobutton) ImageView personalRadioButton;
	@BindView(R.id.business_radiobutton) ImageView businessRadioButton;
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// The field keeps this activity as the context for helpers, dialogs and service calls made
		// later from callbacks.
		activity = this;

		ButterKnife.bind(this);

		// Looks up the sheet again by id, after the view binding has already set it.
		detailRecentActivitySheet = findViewById(R.id.detail_recent_activity_sheet);

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				hitFetchWithQueryActivities("fetchWithQueryActivities", "activities");
				// Stops the spinner right after the request is issued, so it does not wait for the
				// response. The thin loading line is hidden when a response arrives.
				swipeRefresh.setRefreshing(false);
			}
		});

		// Starts the periodic refresh. onActivityDestroy cancels it.
		startTimer();
	}


	@Override
	public void onBuildActivityCreated() {
		// Builds the list once the base activity reports it is ready. init reads mparcel, so the
		// launch map must already be stored by this point.
		init();
	}

	@Override
	public String getTagDataIntentFromActivity() {
		return "RECENT_ACTIVITY";
	}

	@Override
	public void getMapDataIntentFromActivity(MapDataParcelable onSentData) {
		mparcel = onSentData.getMap();
	}

	@Override
	public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable onSentData) {
		// Returning null means nothing is forwarded to a next screen.
		return null;
	}

	@Override
	public Intent setResultIntent() {
		Intent mIntent = new Intent();
		mIntent.putExtra("success_submit_new_data", successSubmitData);
		mIntent.putExtra("data", submitData);
		return mIntent;
	}

	@Override
	public void onActivityMResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onActivitySecure() {
		return FuncHelper.SecureActivity(activity);
	}

	@Override
	public void onActivityResume() {}

	@Override
	public void onActivityStop() {}

	@Override
	public void onActivityKeyDown(int keyCode, KeyEvent event) {}

	@Override
	public void onActivityFinish() {}

	@Override
	public void onActivityDestroy() {
		// Cancelling the timer stops its background thread, so no refresh fires after the screen
		// is gone.
		if(timer != null){
			timer.cancel();
		}
	}

	@Override
	public int setPermission() {
		return 0;
	}

	@Override
	public void onActivityRestoreInstanceState(Bundle savedInstanceState) {}

	@Override
	public ActivityListener createListenerForActivity() {
		return this ;
	}

	@Override
	public void setAnimationOnOpenActivity(Integer enterAnim, Integer exitAnim) {
		overridePendingTransition(enterAnim, exitAnim);
	}

	@Override
	public boolean setAnalytics() {
		return true;
	}

	@Override
	public void setAnimationOnCloseActivity(Integer enterAnim, Integer exitAnim) {
		// Ignores the animations passed in and always uses the fixed smooth-change pair.
		overridePendingTransition(R.anim.smooth_change_activity_in,
				R.anim.smooth_change_activity_out);
	}

	@Override
	public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void onActivitySaveInstanceState(Bundle outState) {}

	@Override
	public int baseContentView() {
		return R.layout.activity_recent_activity;
	}

	@Override
	public void successPostGetData(Object onSuccess) {
		// Handles a list response. The JSON text is parsed to a Map, and a true "success" is
		// required before any data is read.
		Timber.d(TAG+"successPostGetData - "+onSuccess.toString());
		// The loading line is hidden for every response, whether it succeeded or failed.
		loadingLine.setVisibility(View.GONE);

		Map mapMe =  new Gson().fromJson(onSuccess.toString(), Map.class);
		if((boolean) mapMe.get("success")) {
			if(mapMe.get("data") instanceof LinkedTreeMap){
				LinkedTreeMap dataMe = (LinkedTreeMap) mapMe.get("data");
				Timber.d(TAG+"DATA_RECENT_ACTIVITY_ - "+dataMe);
				Gson gson = new Gson();
				// Gson gives nested objects back as LinkedTreeMap. Turning the object back into
				// JSON and parsing it again yields a plain Map, from which the "transaction" array
				// is read.
				Map mapToJson = new Gson().fromJson(gson.toJson(dataMe), Map.class);
				List<Map> transaction = (ArrayList<Map>) mapToJson.get("transaction");
				swipeRefresh.setRefreshing(false);
				// A null or empty array leaves the current list and adapter as they are, so older
				// rows stay on screen.
				if (transaction != null && transaction.size() > 0) {
					transactions = new ArrayList<>();
					for (Map transactionsMap : transaction) {
						String transactionId = (String) transactionsMap.get("transactionId");
						// In an untyped Map, Gson turns every JSON number into a Double, which is
						// why the values are cast this way. This local copy of the amount is not
						// used again.
						double amount = (Double) transactionsMap.get("amount");
						String used_amount = "$"+FuncHelper.getFormattedCurrency((Double) transactionsMap.get("amount"));
						String transactionTypes = (String) transactionsMap.get("transactionTypes");
						String description = (String) transactionsMap.get("description");

						TransactionModel tm = new TransactionModel();
						tm.setTransactionId(transactionId);
						tm.setTag((String) transactionsMap.get("tag"));

						// Money fields can arrive as numbers or as numeric strings. Both forms
						// become a "$" plus formatted text; for example a fee of "1.5" is parsed
						// to 1.5 and then formatted. A value that is neither a string nor a Double
						// fails at the cast.
						if(transactionsMap.get("originalAmount") instanceof String){
							tm.setOriginalAmount("$"+FuncHelper.getFormattedCurrency(Double.parseDouble((String)transactionsMap.get("originalAmount"))));
						}else{
							tm.setOriginalAmount("$"+FuncHelper.getFormattedCurrency((Double) transactionsMap.get("originalAmount")));
						}
						if(transactionsMap.get("fee") instanceof String){
							tm.setFee("$"+FuncHelper.getFormattedCurrency(Double.parseDouble((String) transactionsMap.get("fee"))));
						}else{
							tm.setFee("$"+FuncHelper.getFormattedCurrency((Double) transactionsMap.get("fee")));
						}
						if(transactionsMap.get("usedBalance") instanceof String){
							tm.setUsedBalance("$"+FuncHelper.getFormattedCurrency(Double.parseDouble((String) transactionsMap.get("usedBalance"))));
						}else{
							tm.setUsedBalance("$"+FuncHelper.getFormattedCurrency((Double) transactionsMap.get("usedBalance")));
						}
						if(transactionsMap.get("remaining") instanceof String){
							tm.setRemaining("$"+FuncHelper.getFormattedCurrency(Double.parseDouble((String) transactionsMap.get("remaining"))));
						}else{
							tm.setRemaining("$"+FuncHelper.getFormattedCurrency((Double) transactionsMap.get("remaining")));
						}
						tm.setStatus((String) transactionsMap.get("status"));

						tm.setDescription(description);
						tm.setAmount(used_amount);
						tm.setTransactionTypes(transactionTypes);
						// Prefers createdDate, converted from UTC to local time. If it is absent,
						// the raw createdAt text is used unchanged.
						tm.setCreatedAt((String) transactionsMap.get("createdDate") != null ? FuncHelper.convertUtcToLocal((String) transactionsMap.get("createdDate"),  null) : (String) transactionsMap.get("createdAt"));
						transactions.add(tm);
					}
					// The adapter gets a brand-new list object. The old models, including any that
					// transactionSelected still points to, are no longer shown.
					adapter.updateListItems(transactions);
				}
			}
		}else{
			// If "success" is false, the whole response text goes to the screen error helper.
			FuncHelper.setDefaultScreenErrorMessage(activity, onSuccess.toString());
		}
	}

	@Override
	public void errorPostGetData(Object onError) {
		Timber.d(TAG+"errorPostGetData - "+onError.toString());
		loadingLine.setVisibility(View.GONE);
		FuncHelper.setDefaultScreenErrorMessage(activity, onError.toString());
	}

	@Override
	public boolean verifyDataNonNullOrZero(boolean close) {
		return false;
	}

	@Override
	public View setViewTreeObserverActivity() {
		return null;
	}

	@Override
	public void getViewTreeObserverActivity() {}

	@OnClick(R.id.back_button_heading_second)
	public void backPreviousPage(){
		backToPreviousPage();
	}

	@OnClick(R.id.select_button_recent_activity)
	public void selectedButton(){
		// Enters multi-select mode. The tag buttons start disabled and dimmed to half opacity, and
		// selected() enables them once any row is checked.
		selectButton.setVisibility(View.GONE);

		cancelButton.setVisibility(View.VISIBLE);
		personalButton.setVisibility(View.VISIBLE);
		personalButton.setEnabled(false);
		personalButton.setAlpha(0.5f);
		businessButton.setVisibility(View.VISIBLE);
		businessButton.setEnabled(false);
		businessButton.setAlpha(0.5f);

		adapter.setItsSelectable(true);
		adapter.notifyDataSetChanged();
	}

	@OnClick(R.id.personal_button_recent_activity)
	public void selectedPersonalButton(){
		// Each selected transaction is retagged locally and gets its own update request. Every
		// success triggers a full refresh, so three selected rows cause three list reloads.
		for (TransactionModel transactionModel: transactions) {
			if(transactionModel.isSelected()){
				transactionModel.setTag("Personal");
				sendTransaction("Personal", transactionModel.getTransactionId());
			}
		}
		// Leaves selection mode and clears every selected flag. The queued requests already hold
		// the ids they need.
		cancelButton();
	}

	@OnClick(R.id.business_button_recent_activity)
	public void selectedBusinessButton(){
		for (TransactionModel transactionModel: transactions) {
			if(transactionModel.isSelected()){
				transactionModel.setTag("Business");
				sendTransaction("Business", transactionModel.getTransactionId());
			}
		}
		cancelButton();
	}

	private void sendTransaction(String param, String transcId) {
		// The connectivity check runs when the request is queued. The request itself is posted
		// duration (400 ms) later, on the thread that called this method, which is the UI thread
		// for click handlers.
		if(FuncHelper.isOnLine(this)){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					String[] params = {param};
					hitFetchWithQueryUpdateTranscTag("fetchWithQueryUpdateTranscTag", params, transcId);
				}
			}, duration);
		}else{
			FuncHelper.setDefaultScreenErrorMessage(this, getString(R.string.not_internet_connection));
		}
	}

	@OnClick(R.id.cancel_button_recent_activity)
	public void cancelButton(){
		selectButton.setVisibility(View.VISIBLE);

		cancelButton.setVisibility(View.GONE);
		// INVISIBLE rather than GONE, so the tag buttons keep their space in the layout while
		// hidden.
		personalButton.setVisibility(View.INVISIBLE);
		businessButton.setVisibility(View.INVISIBLE);

		adapter.setItsSelectable(false);
		adapter.notifyDataSetChanged();
		clearSelectedList();
	}

	/**
	 * Expects transactions to be non-null, like every other loop over it.
	 */
	public void clearSelectedList(){
		for (TransactionModel transactionModel: transactions) {
			transactionModel.setSelected(false);
		}
	}

	@OnClick(R.id.personal_radiobutton)
	public void personalRadioButton(){
		personalRadioButton.setImageResource(R.drawable.ic_radiobutton_selected);
		businessRadioButton.setImageResource(R.drawable.ic_radiobutton);

		// Edits the open transaction in place. If the sheet closes without saving, onClosed
		// restores originalTag.
		transactionSelected.setTag("Personal");
		// For example, with originalTag "Business", choosing Personal makes closeStatus false and
		// enables the button. Choosing Business again sets it back to true and disables the
		// button.
		closeStatus = originalTag.equalsIgnoreCase("Personal");
		configureButtonDetail();
	}

	private void configureButtonDetail(){
		buttonDetail.setEnabled(!closeStatus);
	}

	@OnClick(R.id.business_radiobutton)
	public void businessRadioButton(){
		personalRadioButton.setImageResource(R.drawable.ic_radiobutton);
		businessRadioButton.setImageResource(R.drawable.ic_radiobutton_selected);

		transactionSelected.setTag("Business");
		closeStatus = originalTag.equalsIgnoreCase("Business");
		configureButtonDetail();
	}

	@OnClick(R.id.button_detail_recent_activity)
	public void closeDetailRecentActivity(){
		// Closes the sheet when the choice matches the original tag. Otherwise it sends the chosen
		// tag; on success that request updates originalTag, refreshes the list and closes the
		// sheet.
		if(closeStatus){
			detailRecentActivitySheet.closed();
		}else{
			sendTransaction(transactionSelected.getTag(), transactionSelected.getTransactionId());
		}
	}

	@OnClick(R.id.button_img)
	public void presentInfo(){
		// The dialog's ok and cancel callbacks do nothing; it only shows the convenience-fee
		// explanation text.
		DefaultDialog.CommDefaultDialog commDefaultDialog =
				new DefaultDialog.CommDefaultDialog() {
					@Override
					public void ok(Object onSentData) {}

					@Override
					public void cancel() {}
				};
		String pass = getString(R.string.title_convenience_fee);
		DefaultDialog<Integer> dialog =
				new DefaultDialog<>(activity, getString(R.string.ok), "", true, false, pass, "When you pay using your balance" +
						" \n(pre-paid), there currently is no charge to process these transactions." +
						" \n\n For any transaction requiring additional processing such as insufficient balance or post transaction payments a convenience fee will be added to cover the cost of processing these, which help users avoid non-payment, evasion penalties, and account suspension.", commDefaultDialog);
	}

	public RecentActivity(){
		// The final duration field is set here, after the other field initializers have run.
		duration = 400;
	}

	/**
	 * Delay in milliseconds before each tag-update request is sent.
	 */
	private final int duration;

	public void openDetail(TransactionModel transactionModel){
		// The sheet's views are filled in before it is opened, so it never appears with the
		// previous transaction's values.
		configureTransactionDetail(transactionModel);
		detailRecentActivitySheet.opened();
	}

	/**
	 * Looks up the detail views each time it runs, then sets their text and visibility from the
	 * model. It also resets the tag row and detail button, because earlier calls may have hidden
	 * them.
	 */
	public void configureTransactionDetail(TransactionModel transactionModel){
		TextView technical_header_loading_text = findViewById(R.id.text_header);
		TextView subtitle = findViewById(R.id.text_subtitle);
		LinearLayout linear_tag = findViewById(R.id.linear_tag);
		buttonDetail.setVisibility(View.VISIBLE);
		linear_tag.setVisibility(View.VISIBLE);

		TextView total_amount_detail = findViewById(R.id.total_amount_detail);
		TextView total_amount_detail_desc = findViewById(R.id.total_amount_detail_desc);

		LinearLayout principal_fee = findViewById(R.id.principal_fee);
		LinearLayout convenience_fee = findViewById(R.id.convenience_fee);
		LinearLayout paid_from_balance_layout = findViewById(R.id.paid_from_balance_layout);
		LinearLayout remaining_layout = findViewById(R.id.remaining_layout);
		TextView paid_from_balance_amount = findViewById(R.id.paid_from_balance_amount);
		TextView remaining_amount = findViewById(R.id.remaining_amount);
		final TextView principal_amount_fee = findViewById(R.id.principal_amount_fee);
		final TextView principal_desc_fee = findViewById(R.id.principal_desc_fee);
		final TextView funds_desc = findViewById(R.id.funds_desc);
		final TextView subtitle_amount  = findViewById(R.id.text_status_subtitle);
		funds_desc.setVisibility(View.GONE);

		final TextView convenience_amount_fee = findViewById(R.id.convenience_amount_fee);
		final TextView convenience_desc_fee = findViewById(R.id.convenience_desc_fee);
		TextView payment_method_fee = findViewById(R.id.payment_method_fee);

		final TextView address_recent_activity = findViewById(R.id.address_recent_activity);
		final ImageView map_imageview_detail = findViewById(R.id.map_imageview_detail);

		final LinearLayout linear_map_view = findViewById(R.id.linear_map_view);

		// Opens a fixed location in a map app
		map_imageview_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				float lat = new Float(37.414333);
				float lng = new Float(-122.07645);
				// Locale.ENGLISH keeps a dot as the decimal separator, so the geo URI stays valid
				// on devices whose locale uses commas.
				String uri = String.format(Locale.ENGLISH, "geo:%f,%f", lat, lng);
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Timber.w(e, "No app handles " + uri);
				}
			}
        });

		technical_header_loading_text.setText(transactionModel.getDescription());
		subtitle.setText(transactionModel.getCreatedAt());

		// Only the "Pending" status shows a label under the amount; every other status hides it.
		if(transactionModel.getStatus().equalsIgnoreCase("Pending")){
			subtitle_amount.setText("Pending");
			subtitle_amount.setVisibility(View.VISIBLE);
		}else{
			subtitle_amount.setVisibility(View.GONE);
		}

		total_amount_detail.setText(transactionModel.getAmount());

		// Fund transfers and top-ups have no location, so the map row is hidden. Parking gets its
		// own map image and every other type gets the generic one.
		if (transactionModel.getTransactionTypes().equalsIgnoreCase("Top up") || transactionModel.getTransactionTypes().equalsIgnoreCase("RECEIVED FUNDS")||transactionModel.getTransactionTypes().equalsIgnoreCase("SHARE FUNDS TO USER")) {
			linear_map_view.setVisibility(View.GONE);
		}else{
			linear_map_view.setVisibility(View.VISIBLE);
			if (transactionModel.getTransactionTypes().equalsIgnoreCase("Parking")) {
				map_imageview_detail.setImageDrawable(getDrawable(R.drawable.map_parking));
			}else{
				map_imageview_detail.setImageDrawable(getDrawable(R.drawable.map_transactions));
			}
		}

		// The displayed text is turned back into a number by removing "$" and ",". For example,
		// "$-1,200.00" parses to -1200.0. Only a negative used balance shows the paid-from-balance
		// and remaining rows, and the text is rewritten as "-$1,200.00".
		if(transactionModel.getUsedBalance() != null && (Double.parseDouble(transactionModel.getUsedBalance().replace("$","").replace(",","")) < 0)){
			paid_from_balance_layout.setVisibility(View.VISIBLE);
			paid_from_balance_amount.setText(transactionModel.getUsedBalance().replace("$-","-$"));

			remaining_layout.setVisibility(View.VISIBLE);
			remaining_amount.setText(transactionModel.getRemaining());
		}else{
			paid_from_balance_layout.setVisibility(View.GONE);
			remaining_layout.setVisibility(View.GONE);
		}

		principal_fee.setVisibility(View.VISIBLE);
		// A non-zero fee switches to the itemised view: the principal amount with a label chosen
		// by transaction type, plus the convenience fee. Top-ups hide the principal row.
		if(transactionModel.getFee() != null && Double.parseDouble(transactionModel.getFee().replace("$","").replace(",","")) != 0){
			convenience_fee.setVisibility(View.VISIBLE);
			total_amount_detail_desc.setText(R.string.total_fee);
			total_amount_detail.setText(transactionModel.getAmount());

			if (transactionModel.getTransactionTypes().equalsIgnoreCase("Top up")) {
				principal_desc_fee.setText(R.string.added_funds);
				principal_fee.setVisibility(View.GONE);
			} else if (transactionModel.getTransactionTypes().equalsIgnoreCase("Parking")) {
				principal_desc_fee.setText(R.string.parking_fee);
			} else if (transactionModel.getTransactionTypes().equalsIgnoreCase("QR") || transactionModel.getTransactionTypes().equalsIgnoreCase("Toll")){
				principal_desc_fee.setText(R.string.toll_lane_fee);
			}

			principal_amount_fee.setText(transactionModel.getOriginalAmount());
			convenience_amount_fee.setText(transactionModel.getFee());
		}else{
			// With no fee, only the total is shown, and its label depends on the transaction type.
			convenience_fee.setVisibility(View.GONE);
			principal_fee.setVisibility(View.GONE);

			if(transactionModel.getTransactionTypes().equalsIgnoreCase("Top up")){
				total_amount_detail_desc.setText(R.string.added_funds);
			}else if (transactionModel.getTransactionTypes().equalsIgnoreCase("RECEIVED FUNDS")) {
				technical_header_loading_text.setText(R.string.funds_received);
				total_amount_detail_desc.setText(R.string.funds_received);
				funds_desc.setVisibility(View.VISIBLE);
				// Removes the sentence prefix so the recipient line reads, for example, "From ..."
				// instead of "Funds received from ...". The tag row and detail button are hidden,
				// so received funds cannot be retagged here.
				funds_desc.setText(transactionModel.getDescription().replace("Funds received f","F"));
				linear_tag.setVisibility(View.GONE);
				buttonDetail.setVisibility(View.GONE);
			} else if (transactionModel.getTransactionTypes().equalsIgnoreCase("SHARE FUNDS TO USER")) {
				technical_header_loading_text.setText(R.string.funds_sent);
				total_amount_detail_desc.setText(R.string.funds_sent);
				funds_desc.setVisibility(View.VISIBLE);
				// Handles both phrasings of sent funds, so either one becomes "To ...".
				funds_desc.setText(transactionModel.getDescription().replace("Funds sent t","T").replace("Funds shared t","T"));
			}else{
				total_amount_detail_desc.setText(R.string.total_fee);
			}
			total_amount_detail.setText(transactionModel.getAmount());

		}

		// Records which transaction the radio buttons edit, and the tag to restore if the sheet
		// closes unsaved.
		transactionSelected = transactionModel;
		originalTag = transactionModel.getTag();

		// The button starts disabled because the radio buttons start on the original tag. Any tag
		// other than "personal", ignoring case, shows Business as selected.
		buttonDetail.setEnabled(false);
		if(transactionModel.getTag().equalsIgnoreCase("personal")){
			personalRadioButton.setImageResource(R.drawable.ic_radiobutton_selected);
			businessRadioButton.setImageResource(R.drawable.ic_radiobutton);
		}else{
			personalRadioButton.setImageResource(R.drawable.ic_radiobutton);
			businessRadioButton.setImageResource(R.drawable.ic_radiobutton_selected);
		}
	}

	private Timer timer;
	private int counterTimer;
	private void startTimer(){
		timer = new Timer();
		counterTimer = 0;
		// Runs on a java.util.Timer background thread, with no initial delay and a 30000 ms
		// period. The first run only moves counterTimer off zero, so the first timed fetch happens
		// 30 seconds after start.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Timber.d("timer");
				if(counterTimer != 0){
					hitFetchWithQueryActivities("fetchWithQueryActivities", "activities");
				}
				counterTimer ++;
			}
		}, 0, 30 * 1000);
	}

	private void backToPreviousPage(){
		finish();
	}

	public void openDetailSheet(TransactionModel transactionModel){
		// A new listener is installed each time a sheet opens. Its onClosed restores the unsaved
		// tag and resets the detail state, so the radio handlers have something valid to compare
		// against next time.
		UniversalSheet.CommUniversalSheetListener commUniversalSheetListener =
				new UniversalSheet.CommUniversalSheetListener() {
					@Override
					public void onClosed() {
						Timber.d(TAG+"UNIVSHEET@CLOSED");
						// If an update succeeded, originalTag already holds the new tag, so
						// putting it back keeps the saved value.
						if(transactionSelected != null){
							transactionSelected.setTag(originalTag);
						}
						transactionSelected = null;
						originalTag = null;
						closeStatus = true;
					}

					@Override
					public void getHeaderView(View v) {
						// The header controls are wired only when a header view is actually
						// supplied.
						if(v!=null) {
							closeDialog = v.findViewById(R.id.close_header_recent_activity);
							closeDialog.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									detailRecentActivitySheet.closed();
								}
							});

							ImageView settingsMenu = v.findViewById(R.id.settings_header_recent_activity);
							settingsMenu.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									//Creating the instance of PopupMenu
									PopupMenu popup = new PopupMenu(RecentActivity.this, view);
									//Inflating the Popup using xml file
									popup.getMenuInflater().inflate(R.menu.menu_detail_recent_activity, popup.getMenu());

									// Colours the first menu item's title and gives it the
									// assistance icon before the menu is shown.
									MenuItem menuItem = popup.getMenu().getItem(0);
									SpannableString spanString = new SpannableString(menuItem.getTitle());

									int end = spanString.length();
									spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getBaseContext(), R.color.Transponder_Border_Line_Button)), 0, end, 0);
									menuItem.setTitle(spanString);
									menuItem.setIcon(R.drawable.ic_assistance);

									//registering popup with OnMenuItemClickListener
									popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
										public boolean onMenuItemClick(MenuItem item) {
											if (item.getItemId() == R.id.assistance) {
												// Passes the transaction that is open at the moment
												// of the tap. After the sheet closes, this is null.
												FuncHelper.OPEN_ASSISTANCE_PAGE(activity, transactionSelected);
											}

											return true;
										}
									});

									popup.show(); //showing popup menu
								}
							});
						}
					}

					@Override
					public void onOpened() {

					}

					@Override
					public void onHidden() {
						Timber.d(TAG+"UNIVSHEET@HIDDEN");
					}
				};

		detailRecentActivitySheet.setUniversalSheetCallBack(commUniversalSheetListener);

		openDetail(transactionModel);
	}

	/**
	 * Sets the result values, creates the two service callbacks, and rebuilds the transaction
	 * models from the launch map. If mparcel is null, transactions stays null and the adapter is
	 * given null.
	 */
	private void init(){
		submitData = "1";
		successSubmitData = "1";
		accountListener = new ServiceCallBack(activity);
		paymentListener = new ServiceCallBack(activity);
		paramsActiveTag = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		if(mparcel!= null) {
			if(null!=mparcel.get("id")){
				idLive = (String) mparcel.get("id");
			}

			// Each entry is converted exactly as in successPostGetData, so the first list and
			// later refreshes look the same.
			List<Map> transactionList = (List<Map>) mparcel.get("list");
			Timber.d(TAG+"DATA_LIVE_RECENT_ACT - "+transactionList);

			transactions = new ArrayList<>();
			for (Map transactionMap: transactionList) {
				String transactionId = (String) transactionMap.get("transactionId");
				String used_amount = "$"+FuncHelper.getFormattedCurrency((Double) transactionMap.get("amount"));
				String transactionTypes = (String) transactionMap.get("transactionTypes");
				String description = (String) transactionMap.get("description");

				TransactionModel tm = new TransactionModel();
				tm.setTransactionId(transactionId);
				tm.setTag((String) transactionMap.get("tag"));

				if(transactionMap.get("originalAmount") instanceof String){
					tm.setOriginalAmount("$"+FuncHelper.getFormattedCurrency(Double.parseDouble((String) transactionMap.get("originalAmount"))));
				}else{
					tm.setOriginalAmount("$"+FuncHelper.getFormattedCurrency((Double) transactionMap.get("originalAmount")));
				}
				if(transactionMap.get("fee") instanceof String){
					tm.setFee("$"+FuncHelper.getFormattedCurrency(Double.parseDouble((String) transactionMap.get("fee"))));
				}else{
					tm.setFee("$"+FuncHelper.getFormattedCurrency((Double) transactionMap.get("fee")));
				}
				if(transactionMap.get("usedBalance") instanceof String){
					tm.setUsedBalance("$"+FuncHelper.getFormattedCurrency(Double.parseDouble((String) transactionMap.get("usedBalance"))));
				}else{
					tm.setUsedBalance("$"+FuncHelper.getFormattedCurrency((Double) transactionMap.get("usedBalance")));
				}
				if(transactionMap.get("remaining") instanceof String){
					tm.setRemaining("$"+FuncHelper.getFormattedCurrency(Double.parseDouble((String) transactionMap.get("remaining"))));
				}else{
					tm.setRemaining("$"+FuncHelper.getFormattedCurrency((Double) transactionMap.get("remaining")));
				}
				tm.setStatus((String) transactionMap.get("status"));

				tm.setDescription(description);
				tm.setAmount(used_amount);
				tm.setTransactionTypes(transactionTypes);
				tm.setCreatedAt((String) transactionMap.get("createdDate") != null ? FuncHelper.convertUtcToLocal((String) transactionMap.get("createdDate"),  null) : (String) transactionMap.get("createdAt"));
				transactions.add(tm);
			}
			Timber.d("Recent_Activity"+idLive);
			// When the launch map names a transaction id, the first match, compared ignoring case,
			// has its detail sheet opened at once. An id with no match does nothing.
			if(idLive != null && !idLive.isEmpty()) {
				for (TransactionModel transactionModel: transactions) {
					if(transactionModel.getTransactionId().equalsIgnoreCase(idLive)){
						openDetailSheet(transactionModel);
						break;
					}
				}
			}
		}

		adapter = new RecyclerRecentActivityModel(activity, this, R.layout.list_item_card_recent_activity, transactions);
		listView.addItemDecoration(new VerticalSpaceItemDecoration(10));

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
		listView.setLayoutManager(layoutManager);
		// Nested scrolling is turned off for the list through the helper.
		FuncHelper.setNestedScroll(listView, false);
		listView.setAdapter(adapter);
	}

	@BindView(R.id.listView) RecyclerView listView;

	@BindView(R.id.content_universal_sheet) LinearLayout contentUniversalSheet;

	@Override
	public void openPage(View view, Object onData) {
		Timber.d(TAG+"--OPEN_PAGE--");
		if(view.getVisibility() == View.GONE){
			showListAnim(view, R.anim.overlay_in_from_top, true);
		}else{
			showListAnim(view, R.anim.overlay_out_to_top_fast1, false);
		}
		openDetailSheet((TransactionModel) onData);
	}

	private void hitFetchWithQueryUpdateTranscTag(String methodName, String[] params, String id) {
		// A per-request listener, so the tag-update result does not go through the list-response
		// handlers of this activity.
		ServicesListener servicesListener = new ServicesListener() {

			@Override
			public void successPostGetData(Object o) {
				Timber.d(TAG + "SUCCESS_POSTGET_TRANSC_TAG - " + o.toString());
				Map fitting =  new Gson().fromJson(o.toString(), Map.class);
				if((boolean) fitting.get("success")){
					idChooseTag = id;
					// originalTag is updated only when the accepted id belongs to the open sheet's
					// transaction. This must happen before closed() runs, because closing triggers
					// onClosed, which would otherwise restore the old tag.
					if(transactionSelected != null && id != null && id.equals(transactionSelected.getTransactionId())){
						originalTag = transactionSelected.getTag();
					}
					hitFetchWithQueryActivities("fetchWithQueryActivities", "activities");
					if(detailRecentActivitySheet.isShowing()){
						detailRecentActivitySheet.closed();
					}
				}else{
					FuncHelper.setDefaultScreenErrorMessage(activity, o.toString());
				}
			}

			@Override
			public void errorPostGetData(Object o) {
				Timber.d(TAG + "ERROR_POSTGET_TRANSC_TAG - " + o.toString());
				FuncHelper.setDefaultScreenErrorMessage(activity, o.toString());
			}

			@Override
			public boolean verifyDataNonNullOrZero(boolean onReturn) {
				return false;
			}
		};

		accountListener.fetchWithQueryUpdateTranscTag(activity, methodName, params, id, servicesListener);
	}

	@Override
	public void selected() {
		// Stops at the first selected row and enables both tag buttons. Unselected rows before it
		// disable them, so the result is enabled if any row is selected and disabled if none are.
		// An empty list leaves the buttons unchanged.
		for (TransactionModel transactionModel: transactions) {
			if(!transactionModel.isSelected()) {
				personalButton.setEnabled(false);
				personalButton.setAlpha(0.5f);
				businessButton.setEnabled(false);
				businessButton.setAlpha(0.5f);
			}else{
				personalButton.setEnabled(true);
				personalButton.setAlpha(1f);
				businessButton.setEnabled(true);
				businessButton.setAlpha(1f);
				break;
			}
		}

	}

	private void showListAnim(final View v, int animStyle, final boolean openClosed){
		if(openClosed) {
			// An opening view must be visible before its animation starts, or nothing would be
			// drawn.
			v.setVisibility(View.VISIBLE);
		}
		Animation an = AnimationUtils.loadAnimation(activity, animStyle);
		an.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		if(!openClosed) {
			// A closing view is hidden on a fixed 350 ms delay from the start of the animation,
			// not by the animation listener.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setVisibility(View.GONE);
				}
			}, 350);
		}
		v.startAnimation(an);
	}

	///////////////////////API SERVICES///////////////////////////////////////////////////////////////////////
	private void hitFetchWithQueryActivities(String methodName, String type) {
		// Requests the "activities" list through the payment callback created in init.
		paymentListener.fetchWithQueryActivities(activity, methodName, type, null);
	}
}
