/*
 * Serves as the workout result page on top of the base result fragment. It loads the current day's
 * workout duration and the stored body profile, computes calories from them, saves today's weight
 * and calories, and lets the user link or unlink Google Fit. The base class's hooks come into the
 * overrides here, and every unit, weight, height, gender and birth-date change is written back
 * through UnitUtil. A click on the Fit row shows a progress dialog, then builds either a
 * session/history client to link or a config client to unlink. Both clients share the fitClient
 * field and connectWithTimeout.
 */
package com.dralavia.thirtydayfitnesschallenge.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.dralavia.thirtydayfitnesschallenge.db.WeightDao;
import com.dralavia.thirtydayfitnesschallenge.service.GoogleFitService;
import com.dralavia.thirtydayfitnesschallenge.utils.UnitUtil;
import com.zj.ui.resultpage.config.ResultPageConfig;
import com.zj.ui.resultpage.frag.BaseResultFragment;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.model.Day;
import com.cylalor.thirtydaylib.utils.CalorieUtil;
import com.cylalor.thirtydaylib.utils.DateUtil;
import com.cylalor.thirtydaylib.utils.ErrorLogger;
import com.cylalor.thirtydaylib.utils.FeedbackUtil;
import com.cylalor.thirtydaylib.utils.GooglePlayUtil;
import com.cylalor.thirtydaylib.utils.PrefUtil;

import java.util.concurrent.TimeUnit;

public class FragmentResultWithLib extends BaseResultFragment implements View.OnClickListener {
    private RelativeLayout fitInfoLayout;
    private SwitchCompat fitSwitch;
    /**
     * Holds whichever client was built last, for linking or unlinking. The unlink callback passes
     * this field to disableFit, so it must still refer to the config client when that callback
     * fires.
     */
    private GoogleApiClient fitClient = null;
    private ProgressDialog progressDialog;
    /**
     * Called only after saveResult succeeds, so it must be set through setNextListener before the
     * next button is clicked.
     */
    private NextListener nextListener;
    /**
     * The current day from ThirtyDayManager. It can be null, and then duration keeps its previous
     * value.
     */
    private Day workoutData;
    private CardView nextCard;
    private TextView titleView;

    public interface NextListener {
        void onNext();
    }

    public void setNextListener(NextListener nextListener) {
        this.nextListener = nextListener;
    }

    @Override
    protected void setupViews() {
        initResultViews();
        initInputViews();
        extraActionView.setVisibility(View.GONE);
    }


    @Override
    protected void loadData() {
        workoutData = ThirtyDayManager.getInstance(getActivity().getApplicationContext()).getCurrentDay();
        if (workoutData != null) {
            // The stored duration is divided by 1000 before it feeds calculateCalories; for
            // example 754000 becomes 754.
            duration = workoutData.getDuration() / 1000;
            userWeight = UnitUtil.getWeight(activity);
            birthDate = UnitUtil.getLong(activity, "user_birth_date", 0L);
        }
        // The profile values are read again outside the null check, so weight and birth date are
        // filled in even when there is no current day.
        ResultPageConfig.setDebug(ErrorLogger.debug);
        userWeight = UnitUtil.getWeight(activity);
        weightUnit = UnitUtil.getWeightUnit(activity);
        userHeight = UnitUtil.getHeight(activity);
        heightUnit = UnitUtil.getHeightUnit(activity);
        // Gender defaults to 1 and birth date to 0 when nothing has been stored yet.
        gender = UnitUtil.getInt(activity, "user_gender", 1);
        birthDate = UnitUtil.getLong(activity, "user_birth_date", 0L);
    }

    @Override
    protected String getPageName() {
        // The feedback click in customizeViews logs its event with this value as the page name.
        return null;
    }

    @Override
    protected void setupGoogleFit() {
        // There are two gates. If the library check fails, the whole Fit row is hidden. If only
        // the Play Services status check fails, no click handler or switch state is set up, and
        // the row stays visible.
        if (GooglePlayUtil.getInstance().isAvailable(getContext())) {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
                // google fit 开关
                googleFitItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is shown before either branch. It is closed by the connection
                        // callbacks, by connectWithTimeout once blockingConnect returns, or at once
                        // when Play Services is no longer available.
                        showProgress();
                        // The switch shows the current link state: unchecked starts linking,
                        // checked starts unlinking.
                        if (!fitSwitch.isChecked()) {
                            try {
                                // Availability is checked again at click time, because it can
                                // change after setupGoogleFit ran.
                                boolean isGooglePlayServiceAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
                                if (isGooglePlayServiceAvailable) {
                                    connectGoogleFit();
                                } else {
                                    dismissProgress();
                                }
                            } catch (Exception ae) {
                                ae.printStackTrace();
                            } catch (Error err) {
                                err.printStackTrace();
                            }

                            // The bind event is logged whether or not a connection was started.
                            ErrorLogger.logEvent(activity, "运动结果输入界面", "点击绑定GOOGLE FIT", "");

                        } else {
                            disableGoogleFit();
                        }
                    }
                });

                //google fit 预设置
                if (!PrefUtil.getBoolean(activity, "google_fit_option", false)) {
                    Log.e("--setboolean", "--false--");
                    fitSwitch.setChecked(false);
                } else {
                    Log.e("--setboolean", "--true--");
                    fitSwitch.setChecked(true);
                }
            }
        } else {
            Log.i("kobe", "no googlePlay");
            fitInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        fitInfoLayout = view.findViewById(com.cylalor.thirtydaylib.R.id.fit_info_layout);
        fitSwitch = view.findViewById(com.cylalor.thirtydaylib.R.id.item_radio);
        nextCard = view.findViewById(com.zj.ui.resultpage.R.id.cardview_next);
        titleView = view.findViewById(com.zj.ui.resultpage.R.id.tv_result_title);
    }

    @Override
    protected double calculateCalories() {
        // Uses the duration, weight and birth date that loadData filled in.
        return CalorieUtil.calculate(activity, duration, userWeight, birthDate);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void computeResult() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.cylalor.thirtydaylib.R.id.btn_next:
                // A rejected or unsaved result keeps the user on this page, and the listener is
                // not called.
                if (saveResult()) {
                    nextListener.onNext();
                }
                break;
            default:
                break;
        }
    }

    protected void showProgress() {
        // Any earlier dialog is closed first, so repeated clicks never stack dialogs and the field
        // always refers to the one on screen.
        dismissProgress();
        progressDialog = ProgressDialog.show(activity, null, getString(com.dralavia.thirtydayfitnesschallengepro.R.string.loading));
        // Cancelable, so the user can close it while the up to 60 second connect wait is still
        // running.
        progressDialog.setCancelable(true);
    }

    protected void dismissProgress() {
        try {
            // Only a dialog that is showing gets dismissed and cleared. Exceptions from dismiss
            // are printed and ignored.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connectGoogleFit() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
        builder.addApi(Fitness.SESSIONS_API);
        // The two scopes ask for write access to activity data and body data, paired with the
        // sessions and history APIs.
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
        builder.addApi(Fitness.HISTORY_API);
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"));
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

            @Override
            public void onConnected(Bundle bundle) {
                // Callbacks can arrive after the fragment is detached, and getString needs an
                // attached fragment.
                if (!isAdded()) {
                    return;
                }
                PrefUtil.putBoolean(activity, "google_fit_authed", true);
                // The connection only serves to get authorization: it is dropped at once, the
                // option flag is stored, and GoogleFitService is started to do the actual work.
                fitClient.disconnect();
                PrefUtil.putBoolean(activity, "google_fit_option", true);
                fitSwitch.setChecked(true);
                dismissProgress();
                Toast.makeText(activity.getApplicationContext(), getString(com.dralavia.thirtydayfitnesschallengepro.R.string.connect_to_google_fit_successfully),
                        Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(activity, GoogleFitService.class);
                activity.startService(intent);
            }

            @Override
            public void onConnectionSuspended(int i) {
                dismissProgress();
            }
        });
        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                if (!isAdded()) {
                    return;
                }
                if (result.hasResolution()) {
                    // Both flags are cleared before the resolution screen opens. Its result goes
                    // back to the host activity with request code 3.
                    PrefUtil.putBoolean(activity, "google_fit_authed", false);
                    PrefUtil.putBoolean(activity, "google_fit_option", false);
                    try {
                        result.startResolutionForResult(activity, 3);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), getString(com.dralavia.thirtydayfitnesschallengepro.R.string.connect_to_google_fit_failed),
                            Toast.LENGTH_SHORT).show();
                    dismissProgress();
                }

            }
        });

        fitClient = builder.build();

        // The connection is made through blockingConnect on a worker thread, not through
        // connect().
        connectWithTimeout(fitClient);
    }

    private void connectWithTimeout(final GoogleApiClient client) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks for at most 60 seconds. The returned ConnectionResult is ignored, and the
                // dialog is closed whatever the outcome.
                client.blockingConnect(60, TimeUnit.SECONDS);
                // The dialog may only be touched on the UI thread, so the dismiss is posted back
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
            }
        }).start();
    }

    private void disableGoogleFit() {
        if (!isAdded()) {
            return;
        }

        try {
            GoogleApiClient.Builder configClientBuilder = new GoogleApiClient.Builder(
                    getActivity());
            // Only the config API is needed here, since this client just calls disableFit.
            configClientBuilder.addApi(Fitness.CONFIG_API);
            configClientBuilder
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle connectionHint) {
                            try {
                                // fitClient here is the config client assigned just below, once it
                                // has connected.
                                PendingResult<Status> pendingResult = Fitness.ConfigApi
                                        .disableFit(fitClient);
                                pendingResult
                                        .setResultCallback(new ResultCallback<Status>() {
                                            @Override
                                            public void onResult(Status status) {
                                                if (!isAdded()) {
                                                    return;
                                                }
                                                dismissProgress();
                                                if (status.isSuccess()) {
                                                    PrefUtil.putBoolean(getActivity(), "google_fit_authed", false);
                                                    PrefUtil.putBoolean(getActivity(), "google_fit_option", false);
                                                    Toast.makeText(
                                                            getActivity().getApplicationContext(),
                                                            getString(com.dralavia.thirtydayfitnesschallengepro.R.string.disconnect_to_google_fit_successfully),
                                                            Toast.LENGTH_SHORT).show();
                                                    // Goes through setFitChecked, which skips a missing
                                                    // switch view.
                                                    setFitChecked(false);
                                                } else {
                                                    Toast.makeText(
                                                            getActivity().getApplicationContext(),
                                                            getString(com.dralavia.thirtydayfitnesschallengepro.R.string.disconnect_to_google_fit_failed),
                                                            Toast.LENGTH_SHORT).show();
                                                }

                                                // The client is disconnected after the result,
                                                // whether unlinking succeeded or failed.
                                                fitClient.disconnect();

                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onConnectionSuspended(int i) {

                            dismissProgress();
                        }

                    });
            configClientBuilder
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            if (!isAdded()) {
                                return;
                            }

                            Toast.makeText(
                                    getActivity().getApplicationContext(),
                                    getString(com.dralavia.thirtydayfitnesschallengepro.R.string.disconnect_to_google_fit_failed),
                                    Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        }
                    });
            // Replaces any linking client still held in the field.
            fitClient = configClientBuilder.build();
            connectWithTimeout(fitClient);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing if findViews found no switch view.
     */
    private void setFitChecked(boolean checked) {
        if (fitSwitch != null) {
            fitSwitch.setChecked(checked);
        }
    }

    @Override
    public void onWeightUnitChanged(int weightUnit) {
        super.onWeightUnitChanged(weightUnit);
        // The new unit is stored in preferences in addition to the base class's handling.
        UnitUtil.setWeightUnit(activity, weightUnit);
    }

    @Override
    public void onHeightUnitChanged(int heightUnit) {
        super.onHeightUnitChanged(heightUnit);
        UnitUtil.setHeightUnit(activity, heightUnit);
    }

    @Override
    protected void onImperialSelected() {
        super.onImperialSelected();
        // Imperial stores weight unit 0 (lbs), metric 1 (kg). The height unit is not changed here.
        UnitUtil.setWeightUnit(activity, 0);
    }

    @Override
    protected void onMetricSelected() {
        super.onMetricSelected();
        UnitUtil.setWeightUnit(activity, 1);
    }

    @Override
    public void onWeightHeightChanged(double weight, double height) {
        super.onWeightHeightChanged(weight, height);
        // Only positive values are stored. For example, a weight of 0 with a height of 170 updates
        // the height and leaves the stored weight unchanged.
        if (Double.compare(weight, 0.0) > 0) {
            UnitUtil.setWeight(activity, (float) weight);
        }
        if (Double.compare(height, 0.0) > 0) {
            UnitUtil.setHeight(activity, (float) height);
        }
    }

    @Override
    public void onGenderBirthChanged(int selectedGenderIndex, long birthTime) {
        super.onGenderBirthChanged(selectedGenderIndex, birthTime);
        UnitUtil.putInt(activity, "user_gender", selectedGenderIndex);
        // The birth time is cut to its day start before it is stored under the same key that
        // loadData reads.
        UnitUtil.putLong(activity, "user_birth_date", DateUtil.getDayStart(birthTime));
    }

    @Override
    protected void customizeViews() {
        super.customizeViews();
        // getResources and getString need an attached fragment, so all of this is skipped
        // otherwise.
        if (isAdded()) {
            nextCard.setCardBackgroundColor(getResources().getColor(com.dralavia.thirtydayfitnesschallengepro.R.color.blue));
            // The next button is routed to this class's onClick, which acts only on the btn_next
            // id.
            nextButton.setOnClickListener(this);
            nextButton.setText(getString(com.dralavia.thirtydayfitnesschallengepro.R.string.save_and_exit));
            feedbackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ErrorLogger.logEvent(activity, getPageName(), "点击反馈", "");
                    FeedbackUtil.sendFeedback(activity);
                }
            });
            titleView.setText(getString(com.dralavia.thirtydayfitnesschallengepro.R.string.calorie));
        }
    }

    public boolean saveResult() {
        double weight = getInputWeight();
        // Accepts 0 through 2200 inclusive. For example, 75.5 passes, while -1 or 2500 shows the
        // invalid-weight toast and returns false. A weight of 0 still saves a record, but it
        // leaves the stored profile weight alone.
        if (Double.compare(weight, 0) >= 0 && Double.compare(weight, 2200.f) <= 0) {
            // Read before the weight update below, so it reflects the value the base page
            // computed.
            double consume = getCalorieValue();
            if (Double.compare(weight, 0) > 0) {
                UnitUtil.setWeight(activity, (float) weight);
                userWeight = UnitUtil.getWeight(activity);
            }
            // The record is keyed by the start of today.
            long time = DateUtil.getDayStart(System.currentTimeMillis());
            boolean saved = WeightDao.saveRecord(activity, time, weight, consume);
            // A RadioGroup reports -1 when no button is checked. Mood is only logged and does not
            // affect the saved record or the return value.
            if (moodGroup.getCheckedRadioButtonId() != -1) {
                int moodIndex = getMoodIndex(moodGroup.getCheckedRadioButtonId());
                ErrorLogger.logEvent(activity, "运动结果输入界面", "心情输入", "选择心情" + moodIndex);
            } else {
                ErrorLogger.logEvent(activity, "运动结果输入界面", "心情输入", "没有选择心情");

            }
            return saved;
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    com.dralavia.thirtydayfitnesschallengepro.R.string.weight_invalid, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
    }

}
