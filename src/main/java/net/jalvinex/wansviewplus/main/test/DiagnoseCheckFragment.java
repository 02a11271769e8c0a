/*
 * Runs a network diagnosis in four steps, SDC, UAC, CAM and WSS, driven by messages to the
 * main-thread stepHandler, with one result row for each step. The target host lists come from an
 * EndpointConfig that is loaded from a camera's config URL. Each step walks its hosts in order. A
 * host gets three probes: an HTTP GET through a logging OkHttp client, or a raw TCP connect on a
 * worker thread for WSS. It also gets one ping thread that fills the row's IP and loss. The third
 * probe either ends the step or moves on to the next host. When a step ends, the probe results it
 * collected choose pass, warn or fail for the row and send the next step number, and after the
 * last step a result activity opens. attemptIndex, attemptTotal, retryCount and results are shared
 * by every step, which works because each probe is started only from the previous probe's
 * callback.
 */
package net.jalvinex.wansviewplus.main.test;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import app.common.AnalyticsTracker;

import app.dialog.CustomDialog;

import network.EndpointConfig;

import httplog.HttpLogger;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.ContactActivity;
import net.jalvinex.wansviewplus.main.mine.CustomerServiceActivity;
import net.jalvinex.wansviewplus.main.test.interceptor.HttpDiagnosedInterceptor;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.StringCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import org.jetbrains.annotations.NotNull;

import okhttp3.OkHttpClient;

public class DiagnoseCheckFragment extends Fragment implements View.OnClickListener {
    private String websocketErrorMessage = "Expected HTTP 101 response but was '400 Bad Request'";

    /**
     * Step numbers double as Handler message codes: the literals in handleMessage and the step
     * numbers checked in IpUpdateTask and LossUpdateTask rely on these being 1 to 5, and
     * sendEmptyMessage(step) relies on a step and its code being equal.
     */
    private final int STEP_SDC = 1;
    private final int STEP_UAC = STEP_SDC + 1;
    private final int STEP_CAM = STEP_UAC + 1;
    private final int STEP_WSS = STEP_CAM + 1;
    private final int STEP_DONE = STEP_WSS + 1;
    /**
     * Codes for showReasonForCode: eleven explains a warned row and twelve a failed row; any other
     * code, ten included, shows nothing.
     */
    private final int REASON_TEN = 10;
    private final int REASON_ELEVEN = 11;
    private final int REASON_TWELVE = 12;


    /**
     * Built once in initHttpClient before the first step is sent; every HTTP probe runs through
     * it, and onDestroy cancels its calls.
     */
    private OkHttpClient httpClient;

    TestItemView wssItem;
    TestItemView camItem;
    TestItemView uacItem;
    TestItemView sdcItem;

    private TextView statusText;
    private LinearLayout completeLayout;
    private Button contactButton;

    private LottieAnimationView animationView;
    private boolean hideWssTest = false;

    /**
     * Host activity, set in onAttach; it supplies isChecking and deviceId and receives isFinished
     * when the run ends.
     */
    DiagnosedActivity activity;

    private CustomDialog reasonDialog;

    /**
     * Set in onDestroy; the handler, the HTTP callbacks, requestSucceed, requestFailed and the
     * ping UI tasks check it first and then do nothing.
     */
    boolean destroyed = false;

    /**
     * A message's what is the step to run, and 5 shows completion; running on the main looper lets
     * steps touch the rows directly.
     */
    private Handler stepHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                // Clearing the queue drops any step message or delayed retry still pending, so the
                // chain stops here.
                stepHandler.removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 1:
                    runStep(STEP_SDC);
                    break;
                case 2:
                    runStep(STEP_UAC);
                    break;
                case 3:
                    runStep(STEP_CAM);
                    break;
                case 4:
                    // The WSS row is hidden in this mode, so step 4 jumps straight to completion;
                    // the flag is read at this moment, so a value refreshed in onResume applies.
                    if (hideWssTest) {
                        stepHandler.sendEmptyMessage(STEP_DONE);
                    } else {
                        runStep(STEP_WSS);
                    }
                    break;
                case 5:
                    showCompletion();
                    break;
            }
        }
    };

    /**
     * Shared by all four rows: tapping a warn icon explains reason eleven, a fail icon reason
     * twelve.
     */
    private TestItemView.OnClickStatusListener reasonClickListener = new TestItemView.OnClickStatusListener() {
        @Override
        public void onWarnClick() {
            showReasonForCode(REASON_ELEVEN);
        }

        @Override
        public void onFailClick() {
            showReasonForCode(REASON_TWELVE);
        }
    };


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public DiagnoseCheckFragment() {

    }

    /**
     * Source of every step's target list; startDiagnosis calls load on it before the first step
     * reads it.
     */
    private EndpointConfig endpointConfig = new EndpointConfig();
    /**
     * One entry per probe of the current step, 1 for success and 0 for failure, across every host
     * tried in that step; it is emptied only when allSucceeded or allFailed runs at the step's
     * end.
     */
    List<Integer> results = new ArrayList<>();

    /**
     * True when no probe failed, an empty list included; the list is cleared on both paths so the
     * next step starts from nothing.
     */
    private boolean allSucceeded(){
        for (int i : results){
            if (i == 0){//为失败
                results.clear();
                return false;
            }
        }
        results.clear();
        return true;
    }
    /**
     * True when no probe succeeded, an empty list included; also clears the list on both paths.
     */
    private boolean allFailed(){
        for (int i : results){
            if (i == 1){//为成功
                results.clear();
                return false;
            }
        }
        results.clear();
        return true;
    }
    /**
     * 成功
     */
    private void requestSucceed(final int type) {
        // Reached only from a delayed runnable after some host's third probe of this step
        // succeeded.
        if (destroyed) {
            return;
        }
        // The row passes only if no probe in the whole step failed; any earlier failure, even on a
        // previous host, makes it a warning. Example: one host probed fail, ok, ok leaves results
        // [0,1,1], so the row warns.
        if(allSucceeded()){
            if (type == STEP_SDC) {
                sdcItem.showPassStatus();
            } else if (type == STEP_UAC) {
                uacItem.showPassStatus();
            } else if (type == STEP_CAM) {
                camItem.showPassStatus();
            } else if (type == STEP_WSS) {
                wssItem.showPassStatus();
            }
            // Both branches advance to the next step in the same way; only the row's status
            // differs.
            if (type == STEP_SDC) {
                stepHandler.sendEmptyMessage(STEP_UAC);
            } else if (type == STEP_UAC) {
                stepHandler.sendEmptyMessage(STEP_CAM);
            } else if (type == STEP_CAM) {
                stepHandler.sendEmptyMessage(STEP_WSS);
            } else if (type == STEP_WSS) {
                stepHandler.sendEmptyMessage(STEP_DONE);
            }
        }else {
            if (type == STEP_SDC) {
                sdcItem.showWarnStatus();
            } else if (type == STEP_UAC) {
                uacItem.showWarnStatus();
            } else if (type == STEP_CAM) {
                camItem.showWarnStatus();
            } else if (type == STEP_WSS) {
                wssItem.showWarnStatus();
            }
            if (type == STEP_SDC) {
                stepHandler.sendEmptyMessage(STEP_UAC);
            } else if (type == STEP_UAC) {
                stepHandler.sendEmptyMessage(STEP_CAM);
            } else if (type == STEP_CAM) {
                stepHandler.sendEmptyMessage(STEP_WSS);
            } else if (type == STEP_WSS) {
                stepHandler.sendEmptyMessage(STEP_DONE);
            }
        }

    }

    /**
     * 失败
     */
    private void requestFailed(final int type) {

        // Reached only after the last host's third probe failed.
        if (destroyed) {
            return;
        }
        // The row fails only when no probe of the step succeeded; a single success anywhere makes
        // it a warning. Example: two hosts probed ok, fail, fail and then fail, fail, fail leave
        // six results with one 1, so the row warns.
        if(allFailed()){
            if (type == STEP_SDC) {
                sdcItem.showFailStatus();
            } else if (type == STEP_UAC) {
                uacItem.showFailStatus();
            } else if (type == STEP_CAM) {
                camItem.showFailStatus();
            } else if (type == STEP_WSS) {
                wssItem.showFailStatus();
            }
            if (type == STEP_SDC) {
                stepHandler.sendEmptyMessage(STEP_UAC);
            } else if (type == STEP_UAC) {
                stepHandler.sendEmptyMessage(STEP_CAM);
            } else if (type == STEP_CAM) {
                stepHandler.sendEmptyMessage(STEP_WSS);
            } else if (type == STEP_WSS) {
                stepHandler.sendEmptyMessage(STEP_DONE);
            }
        }else {
            if (type == STEP_SDC) {
                sdcItem.showWarnStatus();
            } else if (type == STEP_UAC) {
                uacItem.showWarnStatus();
            } else if (type == STEP_CAM) {
                camItem.showWarnStatus();
            } else if (type == STEP_WSS) {
                wssItem.showWarnStatus();
            }
            if (type == STEP_SDC) {
                stepHandler.sendEmptyMessage(STEP_UAC);
            } else if (type == STEP_UAC) {
                stepHandler.sendEmptyMessage(STEP_CAM);
            } else if (type == STEP_CAM) {
                stepHandler.sendEmptyMessage(STEP_WSS);
            } else if (type == STEP_WSS) {
                stepHandler.sendEmptyMessage(STEP_DONE);
            }
        }
    }

    /**
     * Runs on message 5, sent after the WSS step ends or, when WSS is skipped, after the CAM step.
     */
    private void showCompletion() {
        // The contact button and completion layout appear only for brands other than these three;
        // for those three the layout stays hidden as set in onViewCreated.
        if (!AppConfig.isJalvinex() && !AppConfig.isJalvinexCn() && !AppConfig.isSeptekon()) {
            contactButton.setClickable(true);
            contactButton.setVisibility(View.VISIBLE);
            contactButton.setText(getString(R.string.me_contact_us));
            completeLayout.setVisibility(View.VISIBLE);
        }
        statusText.setText(getString(R.string.common_complete));
        // Stops the progress animation and rewinds it to its first frame.
        animationView.pauseAnimation();
        animationView.setProgress(0);
        animationView.cancelAnimation();
        this.onFinished();
    }

    /**
     * Marks the diagnosis finished and opens its result: the success screen when every shown row
     * passed, the not-working screen when every shown row failed, the failure screen otherwise.
     * A row's status icon carries "fail" or "warn" once the row ended that way.
     */
    private void onFinished() {
        activity.isFinished = true;
        int shown = 0;
        int failed = 0;
        boolean allPassed = true;
        for (TestItemView item : new TestItemView[]{sdcItem, uacItem, camItem, wssItem}) {
            if (item.getVisibility() != View.VISIBLE) {
                continue;
            }
            shown++;
            Object status = item.findViewById(R.id.iv_status).getTag();
            if ("fail".equals(status)) {
                failed++;
            }
            // Any non-null tag, warn as well as fail, means the row did not fully pass. Example:
            // three shown rows tagged null, warn and fail give failed 1 of 3, so the fail screen
            // opens; with no row shown allPassed stays true and the success screen opens.
            if (status != null) {
                allPassed = false;
            }
        }
        Class<?> result;
        if (allPassed) {
            result = DiagnoseSuccessActivity.class;
        } else if (failed == shown) {
            result = DiagnoseNotWorkActivity.class;
        } else {
            result = DiagnoseFailActivity.class;
        }
        startActivity(new Intent(activity, result));
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a DiagnosedActivity; any other host throws
        // ClassCastException here.
        activity = (DiagnosedActivity) context;
        hideWssTest = activity.isChecking;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_contact_us) {
            // Wansview builds open the customer service screen, all others the contact screen.
            if (AppConfig.isWansview()) {
                startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
            } else {
                startActivity(new Intent(getActivity(), ContactActivity.class));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_diagnose_check, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag before cancelling makes callbacks that still arrive return early;
        // removeCallbacksAndMessages(null) also drops the retries and step results that were
        // posted with a delay.
        destroyed = true;
        OkGo.cancelAll(httpClient);
        stepHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume; handleMessage reads it when step 4 runs, while the WSS row's
        // visibility was fixed once in startDiagnosis.
        hideWssTest = activity.isChecking;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wssItem = view.findViewById(R.id.tiv_wss);
        camItem = view.findViewById(R.id.tiv_cam);
        uacItem = view.findViewById(R.id.tiv_uac);
        sdcItem = view.findViewById(R.id.tiv_sdc);
        statusText = view.findViewById(R.id.tv_diagnose_status);
        completeLayout = view.findViewById(R.id.ll_complete);
        // Hidden until showCompletion decides whether to show it.
        completeLayout.setVisibility(View.GONE);
        contactButton = view.findViewById(R.id.btn_contact_us);
        animationView = view.findViewById(R.id.lot_animation);
        // The client must exist before startDiagnosis sends step 1, because the HTTP probes use
        // it.
        initHttpClient();
        startDiagnosis();
        AnalyticsTracker.getInstance(getContext()).logIntEvent(AnalyticsTracker.diagnoseNum, 1);
    }


    /**
     * 1-based position of the host being probed in the current step's target list; it is 0 between
     * steps, which is how runStep knows a step is just starting.
     */
    private int attemptIndex = 0;
    /**
     * Size of the current step's target list, compared with attemptIndex in isLastAttempt.
     */
    private int attemptTotal = 0;

    /**
     * Called through the handler once per host, and attemptIndex picks the host. Example: with two
     * hosts, the first call probes host 0 and marks the row refreshing. If that host's third probe
     * fails, the step message comes back and the second call probes host 1.
     */
    private void runStep(final int step) {
        if (activity == null) {
            return;
        }
        attemptIndex++;
        List<String> targets = getTargetsForStep(step);
        if (targets == null) return;
        attemptTotal = targets.size();
        // Only the first host of a step switches the row to its refreshing state.
        if (attemptIndex == 1) {
            startStepItem(step);
        }
        Log.e("time---", attemptIndex + "---count--" + attemptTotal);
        if (step == STEP_WSS) {
            startSocketCheck(targets.get(attemptIndex - 1), step);
        } else {
            requestHttpTarget(targets.get(attemptIndex - 1), step);
        }
       // One ping thread per host runs alongside the probes; it only fills the row's IP and loss
       // and never affects pass or fail.
       startPingTask(targets.get(attemptIndex - 1), step);
    }

    /**
     * Hugolog builds take the alternative list for each of the four steps. Otherwise SDC and UAC
     * use fixed lists, while CAM and WSS come from the first region whose country codes contain
     * the locale's country. If none matches, the region coded "us" is used, and null is returned
     * if that is missing too.
     */
    private List<String> getTargetsForStep(int step) {
        if (AppConfig.isHugolog()) {
            if (step == STEP_SDC) {
                return endpointConfig.altSdcHosts;
            } else if (step == STEP_UAC) {
                return endpointConfig.altUacHosts;
            } else if (step == STEP_WSS) {
                return endpointConfig.altWssHosts;
            } else if (step == STEP_CAM) {
                return endpointConfig.altCamHosts;
            }
        }
        if (step == STEP_SDC) {
            return endpointConfig.sdcHosts;
        } else if (step == STEP_UAC) {
            return endpointConfig.uacHosts;
        } else {
            String countryCode="";
            // Locale lists exist from API 24; older releases read the single configuration locale.
            if (Build.VERSION.SDK_INT >= 24) {
                countryCode = getResources().getConfiguration().getLocales().get(0).getCountry() ;
            }else {
                countryCode = getResources().getConfiguration().locale.getCountry() ;
            }
            EndpointConfig.Region target=null;
            for(EndpointConfig.Region region:endpointConfig.regions){
                for(String code:region.countryCodes){
                   // Exact, case-sensitive comparison with the locale's country, such as "DE"; the
                   // first region containing it wins.
                   if(code.equals(countryCode)){
                       target=region;
                       break;
                   }
                }
                if(target!=null){
                    break;
                }
            }
            if (target==null){
                for(EndpointConfig.Region region:endpointConfig.regions){
                    if(region.code.equals("us")){
                        target=region;
                        break;
                    }
                }
                if(target==null)return null;
                if (step == STEP_CAM) {
                    return target.hosts;
                } else if (step == STEP_WSS) {
                    return target.backupHosts;
                }
            }
            // CAM probes the region's hosts over HTTP, while WSS probes its backup hosts by TCP
            // connect.
            if (step == STEP_CAM) {
                return target.hosts;
            } else if (step == STEP_WSS) {
                return target.backupHosts;
            }
            return null;
        }
    }

    private void startStepItem(int step) {
        if (step == STEP_SDC) {
            sdcItem.showRefreshing();
        } else if (step == STEP_UAC) {
            uacItem.showRefreshing();
        } else if (step == STEP_CAM) {
            camItem.showRefreshing();
        } else if (step == STEP_WSS) {
            wssItem.showRefreshing();
        }
    }

    /**
     * Each call starts a new thread; the task posts its own results to the UI thread.
     */
    private void startPingTask (String host,int step)    {
        new Thread(new PingTask(this,host,step)).start();
    }

    /**
     * Runs once per view. It chooses the config URL from the camera whose id the activity holds,
     * else from the first cached device, else the portal URL plus "/api". It then hands that URL
     * to endpointConfig.load and sends step 1.
     */
    private void startDiagnosis() {
        if (hideWssTest) {
            // A hidden row is also left out of onFinished's count, not just off screen.
            wssItem.setVisibility(View.GONE);
        }
        contactButton.setOnClickListener(this);
        sdcItem.setOnClickStatus(reasonClickListener);
        uacItem.setOnClickStatus(reasonClickListener);
        camItem.setOnClickStatus(reasonClickListener);
        wssItem.setOnClickStatus(reasonClickListener);
        String devConfigUrl = "";
        // A device id that is empty, missing from the cache, or whose camera has no config URL
        // falls through to the next choice.
        if (!TextUtils.isEmpty(activity.deviceId)) {
            Camera camera = MainApplication.getInstance().getDeviceCache().get(activity.deviceId);
            if (camera != null) {
                devConfigUrl=camera.devConfigUrl;
            }
        }
        if (TextUtils.isEmpty(devConfigUrl)) {
            Camera camera = null;
            if (MainApplication.getInstance().getDeviceCache().getDevices().size() > 0) {
                camera = (Camera) MainApplication.getInstance().getDeviceCache().getDevices().get(0);
            }
            if (camera != null) {
                devConfigUrl=camera.devConfigUrl;
            }else {
                devConfigUrl=AppConfig.sdcPortalUrl + "/api";
            }
        }
        endpointConfig.load(devConfigUrl);
        stepHandler.sendEmptyMessage(STEP_SDC);
    }

    /**
     * Logs each request and response at body level into logBuffer, appending the platform line
     * separator after every logger call.
     */
    private void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpDiagnosedInterceptor diagnosedInterceptor = new HttpDiagnosedInterceptor("OkGo");
        diagnosedInterceptor.setLevel(HttpDiagnosedInterceptor.Level.BODY);
        diagnosedInterceptor.setLogLevel(Level.INFO);
        HttpLogger httpLogger = new HttpLogger() {
            @Override
            public void log(String s) {
                logBuffer.append(s);
                logBuffer.append(System.getProperty("line.separator"));
            }
        };
        diagnosedInterceptor.setLogger(httpLogger);
        builder.addInterceptor(diagnosedInterceptor);
        httpClient = builder.build();
    }

    /**
     * Probes made so far against the current host, 1 to 3 after each callback and reset to 0 after
     * the third; the HTTP and socket paths share it.
     */
    private int retryCount = 0;
    /**
     * Collects the HTTP log text of every probe made through httpClient, fed by the logger built
     * in initHttpClient.
     */
    private StringBuffer logBuffer = new StringBuffer();

    /**
     * Sends one GET probe tagged with this fragment. Each callback records its outcome and repeats
     * the probe 2 s later until three are done. On the third, a success ends the step as succeeded
     * and skips any remaining hosts. A failure moves to the next host, or ends the step as failed
     * on the last one.
     */
    private void requestHttpTarget(final String url, final int step) {
        OkGo.<String>get(url).client(httpClient).tag(this).execute(new StringCallback() {

                                                                       @Override
                                                                       public void onSuccess(Response<String> response) {
                                                                           if (destroyed) {
                                                                               return;
                                                                           }
                                                                               ++retryCount;
                                                                               results.add(1);
                                                                               // Only logged; integer division, e.g. two targets
                                                                               // give 90 / 6 = 15 per probe.
                                                                               Log.e("onSuccess", retryCount * (90 / (attemptTotal * 3)) + "---typeTime:" + retryCount + "----count:" + attemptTotal);

                                                                               if (retryCount < 3) {
                                                                                   stepHandler.postDelayed(new Runnable() {
                                                                                       @Override
                                                                                       public void run() {

                                                                                           requestHttpTarget(url, step);
                                                                                       }
                                                                                   }, 2000);
                                                                               } else {
                                                                                   // Resetting attemptIndex makes the next step's
                                                                                   // runStep start again at its first host.
                                                                                   retryCount = 0;
                                                                                   attemptIndex = 0;
                                                                                   stepHandler.postDelayed(new Runnable() {
                                                                                                               @Override
                                                                                                               public void run() {
                                                                                                                   requestSucceed(step);
                                                                                                               }
                                                                                                           }
                                                                                           , 2000);
                                                                               }

                                                                       }

                                                                       @Override
                                                                       public void onError(Response<String> response) {
                                                                           if (destroyed) {
                                                                               return;
                                                                           }
                                                                           ++retryCount;
                                                                           results.add(0);
                                                                           Log.e("onError", retryCount * (90 / (attemptTotal * 3)) + "---typeTime:"
                                                                                   + retryCount + "----count:" + attemptTotal);

                                                                           if (retryCount < 3) {
                                                                               stepHandler.postDelayed(new Runnable() {
                                                                                   @Override
                                                                                   public void run() {
                                                                                       requestHttpTarget(url, step);
                                                                                   }
                                                                               }, 2000);
                                                                           } else {
                                                                               retryCount = 0;
                                                                               if(!isLastAttempt()){
                                                                                   // Re-sending this step's message makes runStep move
                                                                                   // attemptIndex to the next host, with no 2 s pause.
                                                                                   stepHandler.sendEmptyMessage(step);
                                                                               }else {
                                                                                   attemptIndex = 0;
                                                                                   stepHandler.postDelayed(new Runnable() {
                                                                                                               @Override
                                                                                                               public void run() {
                                                                                                                   requestFailed(step);
                                                                                                               }
                                                                                                           }
                                                                                           , 2000);
                                                                               }

                                                                           }
                                                                       }
                                                                   }
        );
    }

    private void showReasonForCode(int errorCode) {

        String reason = "";
        if (REASON_TWELVE == errorCode) {
            reason = getString(R.string.diagnose_reason_explanation_3);
        } else if (REASON_ELEVEN == errorCode) {
            reason = getString(R.string.diagnose_reason_explanation_1) + "\n" + "\n" + "\n" + getString(R.string.diagnose_reason_explanation_2);
        } else {
            return;
        }
        showReasonDialog(reason);
    }

    /**
     * Builds a new dialog on each call and keeps it in reasonDialog so the close handler can
     * dismiss the one currently showing.
     */
    private void showReasonDialog(String reason) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View inflate = View.inflate(activity, R.layout.dialog_problem_diagnose, null);
        TextView reasonText = inflate.findViewById(R.id.tv_reason);
        reasonText.setText(reason);
        builder.setContentView2(inflate);
        reasonDialog = builder.setWidth(327)
                .setCancelable(true)
                .setClickListener(R.id.dialog_close, dialogCloseListener)
                .build();
        reasonDialog.show();
    }

    private View.OnClickListener dialogCloseListener = view -> onDialogCloseClick(view);

    private void onDialogCloseClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel || id == R.id.dialog_close) {
            reasonDialog.dismiss();
        }
    }

    /**
     * Tests only that a TCP connection to the URL's host on its port (443 when the URL names
     * none) opens within 30 s. It is
     * retried every 3 s with the same three-probe rules as requestHttpTarget. It runs off the main
     * thread, so results and counters are changed from that thread.
     */
    private void startSocketCheck(final String wssUrl, final int step) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URI uri = URI.create(wssUrl);
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 443), 30 * 1000);
                    socket.setKeepAlive(true);
                    if (socket.isConnected()) {
                        Log.i("isConnected", "连接成功");

                        // Same bookkeeping as the HTTP success callback, but done on this worker
                        // thread.
                        ++retryCount;
                        results.add(1);
                        Log.e("onError", retryCount * (90 / (attemptTotal * 3)) + "---typeTime:"
                                + retryCount + "----count:" + attemptTotal);

                        if (retryCount < 3) {
                            // Closed now because the retry starts a new thread with a new socket;
                            // a third probe's socket is closed after these branches instead.
                            socket.close();
                            stepHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startSocketCheck(wssUrl, step);
                                }
                            }, 3000);
                        } else {
                            retryCount = 0;
                            attemptIndex = 0;
                            stepHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            requestSucceed(step);
                                                        }
                                                    }
                                    , 2000);
                        }
                    } else {
                        ++retryCount;
                        results.add(0);
                        Log.e("onError", retryCount * (90 / (attemptTotal * 3)) + "---typeTime:"
                                + retryCount + "----count:" + attemptTotal);

                        if (retryCount < 3) {
                            socket.close();
                            stepHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startSocketCheck(wssUrl, step);
                                }
                            }, 3000);
                        } else {
                            retryCount = 0;
                            if(!isLastAttempt()){
                                stepHandler.sendEmptyMessage(step);
                            }else {
                                attemptIndex = 0;
                                stepHandler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                requestFailed(step);
                                                            }
                                                        }
                                        , 2000);

                            }
                        }

                    }
                } catch (IOException e) {
                    // Connect timeouts, refused connections and unresolved hosts all end up here
                    // and count as a failed probe.
                    e.printStackTrace();
                    ++retryCount;
                    results.add(0);
                    Log.e("onError", retryCount * (90 / (attemptTotal * 3)) + "---typeTime:"
                            + retryCount + "----count:" + attemptTotal);

                    if (retryCount < 3) {
                        try {
                            socket.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        stepHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startSocketCheck(wssUrl, step);
                            }
                        }, 3000);
                    } else {
                        retryCount = 0;
                        if(!isLastAttempt()){
                            stepHandler.sendEmptyMessage(step);
                        }else {
                            attemptIndex = 0;
                            stepHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            requestFailed(step);
                                                        }
                                                    }
                                    , 2000);

                        }
                    }
                }
                // Closes any socket the branches above left open, such as the one from a
                // successful third probe.
                try {
                    if (!socket.isClosed()) {
                        socket.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * attemptIndex is 1-based, so it equals the list size only for the last host, e.g. index 2 of
     * 2.
     */
    private boolean isLastAttempt() {
        return attemptIndex == attemptTotal;
    }
}
