/*
 * Decides, for a download request, whether to show a confirmation dialog, start the download at
 * once, or open a download or deep-link URI, and hands every download start to one shared
 * AppDownloader. The dialog and URI entry points run their work through
 * AsyncCallbackRunner.execute and return its result. Models, event configs and controllers are
 * read from or stored in ModelManager by model id. Once an id is stored there, later dialog calls
 * skip the dialog and start the download directly. When the caller gives no event config or
 * controller, the defaults built by createDefaultEventConfig and createAdController are used
 * instead. Every download start in this class passes mode 2 to AppDownloader.download.
 */
package com.ss.android.downloadlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.PlainDownloadController;
import com.ss.android.download.api.download.PlainDownloadEventConfig;
import com.ss.android.download.api.model.dialog.DialogClickListener;
import com.ss.android.download.api.model.dialog.DownloadDialogBuilder;
import com.ss.android.download.api.uri.UriUtils;
import com.ss.android.downloadad.api.AdDownloadApi;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.action.AdDownloadActions;
import com.ss.android.downloadlib.addownload.AdDownloadUtils;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.compliance.DownloadComplianceManager;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DeepLinkResult;
import com.ss.android.downloadlib.addownload.model.DownloadTask2;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.IntentLauncher;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.downloadlib.runner.AsyncCallbackRunner;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

public class AdDownloadManager2 implements AdDownloadApi {

    /**
     * Tag passed to Logger2.debug when the dialog path is taken; empty unless set from outside.
     */
    public static String logTag = "";
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed manager.
     */
    public static volatile AdDownloadManager2 sInstance;

    /**
     * Created once per manager from the SDK context when the field is initialised; every prepare
     * and download call in this class goes through this instance.
     */
    public AppDownloader mDownloader = AppDownloader.create(DownloadSdkHolder.getContext());

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating a manager.
     */
    public static AdDownloadManager2 getInstance() {
        if (sInstance == null) {
            synchronized (AdDownloadManager2.class) {
                if (sInstance == null) {
                    sInstance = new AdDownloadManager2();
                }
            }
        }
        return sInstance;
    }


    @Override
    public Dialog showDownloadDialog(Context context, String dialogTag, boolean skipDialog, @NonNull DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller, DownloadStatusChangeListener statusListener, int statusCode) {
        // Delegates with isAd false, so a model id already stored in ModelManager restarts through
        // startDownload with the stored configs, not the ones passed here.
        return showDownloadDialogInternal(context, dialogTag, skipDialog, model, eventConfig, controller, statusListener, statusCode, false);
    }

    @Override
    public Dialog showDownloadDialog(final Context context, final String dialogTag, final boolean skipDialog, @NonNull final DownloadModel model, final DownloadEventConfig eventConfig, final DownloadController controller, final DownloadStatusChangeListener statusListener, final int statusCode, final IDownloadButtonClickListener clickListener) {
        // Same as the overload above, but passes the click listener on. It goes to the
        // direct-download path only; the dialog's positive button does not use it.
        return showDownloadDialogSafely(context, dialogTag, skipDialog, model, eventConfig, controller, statusListener, statusCode, false, clickListener);
    }

    public Dialog showDownloadDialogInternal(final Context context, final String dialogTag, final boolean skipDialog, @NonNull final DownloadModel model, final DownloadEventConfig eventConfig, final DownloadController controller, final DownloadStatusChangeListener statusListener, final int statusCode, final boolean isAd) {
        return showDownloadDialogSafely(context, dialogTag, skipDialog, model, eventConfig, controller, statusListener, statusCode, isAd, null);
    }

    public Dialog showDownloadDialogSafely(final Context context, final String dialogTag, final boolean skipDialog, @NonNull final DownloadModel model, final DownloadEventConfig eventConfig, final DownloadController controller, final DownloadStatusChangeListener statusListener, final int statusCode, final boolean isAd, final IDownloadButtonClickListener clickListener) {
        // The real work is wrapped in an AsyncCallbackRunner task, and the Dialog returned is
        // whatever execute returns for that task.
        return AsyncCallbackRunner.execute(new AsyncCallbackRunner.AsyncTask2<Dialog>() {
            @Override
            public Dialog call() {
                return showDownloadDialog(context, dialogTag, skipDialog, model, eventConfig, controller, statusListener, statusCode, isAd, clickListener);
            }
        });
    }

    /**
     * Returns null when it starts a download without UI or cannot go on, and returns the shown
     * dialog otherwise.
     */
    public Dialog showDownloadDialog(Context context, String dialogTag, boolean skipDialog, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller, DownloadStatusChangeListener statusListener, int statusCode, boolean isAd, IDownloadButtonClickListener clickListener) {
        // An id known to ModelManager means the download was registered before. Ad callers reuse
        // the configs they passed, others use the stored ones, and no dialog is shown in either
        // case.
        if (hasDownloadRecord(model.getId())) {
            if (isAd) {
                startDownloadWithConfig(model.getId(), eventConfig, controller);
            } else {
                startDownload(model.getId());
            }
            return null;
        }
        // Checked only after the record lookup, so a known id still restarts even with a null
        // context.
        if (context == null || TextUtils.isEmpty(model.getDownloadUrl())) {
            return null;
        }
        // Prepared before choosing between the dialog and the direct path, so the status listener
        // is bound in both cases.
        mDownloader.prepare(context, statusCode, statusListener, model);
        // These final locals are captured by the dialog callbacks below, so a click uses the same
        // config objects that were chosen here.
        final DownloadEventConfig saveEventConfig = DownloadUtils.firstNonNull(eventConfig, createDefaultEventConfig());
        final DownloadController saveController = DownloadUtils.firstNonNull(controller, createDefaultController());
        // Overwrites the scene on a caller-supplied config as well, mutating the caller's object.
        saveEventConfig.setDownloadScene(1);
        // Because of |=, the SDK extra-JSON flag can only turn skipping on. A missing key reads as
        // 0 and leaves the caller's value unchanged.
        skipDialog |= DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString(""), 0) == 1;
        // The compliance check runs only when the controller enables the compliance dialog. A
        // blocked model then downloads without the confirmation dialog.
        if (saveController.enableShowComplianceDialog() && DownloadComplianceManager.getInstance().isDeepLinkBlocked(model)) {
            skipDialog = true;
        }
        if (skipDialog) {
            mDownloader.download(model.getDownloadUrl(), model.getId(), 2, saveEventConfig, saveController, clickListener);
            return null;
        }
        Logger2.debug(logTag, StringDecoder.decodeString("") + model.getDownloadUrl());
        // The SDK settings object shows the dialog and returns it. This method only builds it with
        // the model's name as the title and dialog type 0.
        Dialog dialog = DownloadSdkHolder.getDownloadSettings().showDialog(
                new DownloadDialogBuilder(context)
                .setTitle(model.getName())
                .setPositiveText(StringDecoder.decodeString(""))
                .setNegativeText(StringDecoder.decodeString(""))
                .setMessage(StringDecoder.decodeString(""))
                .setClickListener(new DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        // Starts the download through the same downloader as the direct path, but
                        // without the click listener.
                        getDownloader().download(model.getDownloadUrl(), model.getId(), 2, saveEventConfig, saveController);
                        DownloadEventReporter.getInstance().sendEventForModel(StringDecoder.decodeString(""), model, saveEventConfig, saveController);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        DownloadEventReporter.getInstance().sendEventForModel(StringDecoder.decodeString(""), model, saveEventConfig, saveController);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only reports the event. A cancelled Android dialog is dismissed by the
                        // framework, so no dismiss call is needed.
                        DownloadEventReporter.getInstance().sendEventForModel(StringDecoder.decodeString(""), model, saveEventConfig, saveController);
                    }
                }).setDialogType(0).build()
        );
        // Reported after showDialog returns, whatever that call returned.
        DownloadEventReporter.getInstance().sendEventForModel(StringDecoder.decodeString(""), model, saveEventConfig, saveController);
        return dialog;
    }

    @Override
    public boolean prepareDownload(Context context, long modelId, String downloadUrl, DownloadStatusChangeListener statusListener, int statusCode) {
        // The ad model is checked first. If both stores hold this id, the ad model's converted
        // DownloadModel is the one prepared.
        AdDownloadInfo adModel = ModelManager.getInstance().getAdModel(modelId);
        if (adModel != null) {
            mDownloader.prepare(context, statusCode, statusListener, adModel.toDownloadModel());
            return true;
        }
        DownloadModel downloadModel = ModelManager.getInstance().getDownloadModel(modelId);
        if (downloadModel != null) {
            mDownloader.prepare(context, statusCode, statusListener, downloadModel);
            return true;
        }
        // False means neither store knows the id and nothing was prepared.
        return false;
    }

    /**
     * Uses the caller's configs only when both are present and neither is a Plain type; otherwise
     * it falls back to startDownload and its stored configs.
     */
    public void startDownloadWithConfig(long modelId, DownloadEventConfig eventConfig, DownloadController controller) {
        // Unlike prepareDownload, the plain DownloadModel takes priority here, and the ad model is
        // converted only when no plain model exists.
        DownloadModel downloadModel = ModelManager.getInstance().getDownloadModel(modelId);
        AdDownloadInfo adModel = ModelManager.getInstance().getAdModel(modelId);
        if (downloadModel == null && adModel != null) {
            downloadModel = adModel.toDownloadModel();
        }
        if (downloadModel == null) {
            return;
        }
        // Plain configs are treated as if none were given.
        if (eventConfig == null || controller == null || eventConfig instanceof PlainDownloadEventConfig || controller instanceof PlainDownloadController) {
            startDownload(modelId);
            return;
        }
        eventConfig.setDownloadScene(1);
        mDownloader.download(downloadModel.getDownloadUrl(), modelId, 2, eventConfig, controller);
    }

    /**
     * Rebuilds the download from stored state alone. Stored Plain configs are discarded and
     * replaced according to whether an ad record exists.
     */
    public void startDownload(long modelId) {
        DownloadModel downloadModel = ModelManager.getInstance().getDownloadModel(modelId);
        AdDownloadInfo adModel = ModelManager.getInstance().getAdModel(modelId);
        if (downloadModel == null && adModel != null) {
            downloadModel = adModel.toDownloadModel();
        }
        if (downloadModel == null) {
            return;
        }
        DownloadEventConfig eventConfig = ModelManager.getInstance().getEventConfig(modelId);
        DownloadController controller = ModelManager.getInstance().getController(modelId);
        if (eventConfig instanceof PlainDownloadEventConfig) {
            eventConfig = null;
        }
        if (controller instanceof PlainDownloadController) {
            controller = null;
        }
        // Without an ad record the shared defaults are used. With one, the event config takes the
        // ad's button tag, refer and V3 flag with click events off, and the controller comes from
        // the ad record.
        if (adModel == null) {
            if (eventConfig == null) {
                eventConfig = createDefaultEventConfig();
            }
            if (controller == null) {
                controller = createDefaultController();
            }
        } else {
            if (eventConfig == null) {
                eventConfig = new AdDownloadEventConfig.Builder()
                        .setClickButtonTag(adModel.getClickButtonTag())
                        .setRefer(adModel.getRefer())
                        .setIsEnableV3Event(adModel.isEnableV3Event())
                        .setIsEnableClickEvent(false)
                        .setClickStartLabel(StringDecoder.decodeString(""))
                        .setClickPauseLabel(StringDecoder.decodeString(""))
                        .setClickContinueLabel(StringDecoder.decodeString(""))
                        .setClickInstallLabel(StringDecoder.decodeString(""))
                        .setStorageDenyLabel(StringDecoder.decodeString("")).build();
            }
            if (controller == null) {
                controller = adModel.toDownloadController();
            }
        }
        // The scene is forced to 1 whichever config was chosen above.
        eventConfig.setDownloadScene(1);
        mDownloader.download(downloadModel.getDownloadUrl(), modelId, 2, eventConfig, controller);
    }

    @Override
    public boolean downloadUri(Context context, Uri uri, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        // Same as the overload below, with no click listener.
        return downloadUri(context, uri, model, eventConfig, controller, null);
    }

    @Override
    public boolean downloadUri(final Context context, final Uri uri, final DownloadModel model, final DownloadEventConfig eventConfig, final DownloadController controller, final IDownloadButtonClickListener clickListener) {
        return AsyncCallbackRunner.execute(new AsyncCallbackRunner.AsyncTask2<Boolean>() {
            @Override
            public Boolean call() {
                return handleDownloadUri(context, uri, model, eventConfig, controller, clickListener);
            }
        }).booleanValue();
    }

    /**
     * Returns true when the URI was handled: opened, taken over by ad click handling, or any
     * result type other than 6. Returns false for an unsupported scheme, the disabling flag,
     * result type 6, or no model with a result type other than 5.
     */
    private boolean handleDownloadUri(Context context, Uri uri, DownloadModel adModel, DownloadEventConfig eventConfig, DownloadController controller, IDownloadButtonClickListener clickListener) {
        if (!UriUtils.isSupportedScheme(uri)) {
            return false;
        }
        // An SDK extra-JSON flag equal to 1 turns URI handling off entirely.
        if (DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString("")) == 1) {
            return false;
        }
        // A null context falls back to the SDK's stored context.
        Context realContext = context == null ? DownloadSdkHolder.getContext() : context;
        String originPackage = UriUtils.parseAdParams(uri);
        DownloadController realController;
        // With no model, only a package-checked open is tried. Result type 5 counts as handled;
        // anything else falls through to return false.
        if (adModel == null) {
            DeepLinkResult deepLinkResult = IntentLauncher.openWithPackageCheck(realContext, originPackage);
            if (deepLinkResult.getType() == 5) {
                return true;
            }
        } else {
            // The package parsed from the URI overrides the model's package only when it is
            // non-empty and the model is an AdDownloadModel.
            if (!TextUtils.isEmpty(originPackage) && adModel instanceof AdDownloadModel) {
                ((AdDownloadModel) adModel).setPackageName(originPackage);
            }
            // With no caller controller, an AdDownloadModel lacking a URL adopts the URI as its
            // URL and gets a direct controller (mode 2). Otherwise the URL prefix decides between
            // direct and default (mode 0). A caller's controller is forced to mode 2.
            if (controller == null) {
                if (adModel instanceof AdDownloadModel && TextUtils.isEmpty(adModel.getDownloadUrl())) {
                    ((AdDownloadModel) adModel).setDownloadUrl(uri.toString());
                    realController = createAdController(true);
                } else {
                    realController = adModel.getDownloadUrl().startsWith(StringDecoder.decodeString("")) ? createAdController(true) : createDefaultController();
                }
            } else {
                realController = controller;
                realController.setDownloadMode(2);
            }
            final DownloadTask2 task = new DownloadTask2(adModel.getId(), adModel, DownloadUtils.firstNonNull(eventConfig, createDefaultEventConfig()), realController);

            // Registered before any open attempt, so later hasDownloadRecord and startDownload
            // calls for this id find the model and both configs.
            ModelManager.getInstance().addDownloadModel(task.model);
            ModelManager.getInstance().putEventConfig(task.downloadId, task.eventConfig);
            ModelManager.getInstance().putController(task.downloadId, task.controller);

            // Ad click handling is tried only for ad models and only when a settings flag equals
            // 1. If it reports the click handled, nothing else runs.
            if (DownloadUtils.isAdModel(adModel) && DownloadSettings.getEmptyInstance().getInt(StringDecoder.decodeString("")) == 1) {
                if (AdDownloadActions.handleAdClick(task)) {
                    return true;
                }
            }
            // The same JSON object carries the URI and a constant 1 into the first event. On
            // result type 6 it also gets the error code for the second event.
            JSONObject jsonObject = new JSONObject();
            DownloadUtils.putSafe(jsonObject, StringDecoder.decodeString(""), uri.toString());
            DownloadUtils.putSafe(jsonObject, StringDecoder.decodeString(""), 1);
            DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), jsonObject, task);
            DeepLinkResult deepLinkResult = IntentLauncher.openByPolicy(realContext, task, originPackage);
            // Falls back to a fixed label when the open result has no event label.
            String tempReferer = DownloadUtils.firstNonNull(deepLinkResult.getEventLabel(), StringDecoder.decodeString(""));
            if (deepLinkResult.getType() == 5) {
                AdDownloadActions.sendAdEvent(tempReferer, jsonObject, task, true);
                return true;
            }
            // Result type 6 reports the error code and lets the click listener show its
            // market-failure compliance dialog, but only when AdDownloadUtils accepts this model
            // and listener pair.
            if (deepLinkResult.getType() == 6) {
                DownloadUtils.putSafe(jsonObject, StringDecoder.decodeString(""), deepLinkResult.getErrorCode());
                DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), jsonObject, task);
                if (AdDownloadUtils.isAdWithClickListener(adModel, clickListener)) {
                    clickListener.handleMarketFailedComplianceDialog();
                }
                return false;
            }
            // Any result type other than 5 or 6 is still treated as handled.
            return true;
        }
        return false;
    }

    /**
     * Builds a new config on every call, so changing the scene of one caller's default does not
     * affect another's. Click events are off, no-charge click events on, V3 events off, and the
     * scene is 1.
     */
    public static DownloadEventConfig createDefaultEventConfig() {
        return new AdDownloadEventConfig.Builder().setClickButtonTag(StringDecoder.decodeString(""))
                .setClickItemTag(StringDecoder.decodeString(""))
                .setClickStartLabel(StringDecoder.decodeString(""))
                .setClickPauseLabel(StringDecoder.decodeString(""))
                .setClickContinueLabel(StringDecoder.decodeString(""))
                .setClickInstallLabel(StringDecoder.decodeString(""))
                .setClickOpenLabel(StringDecoder.decodeString(""))
                .setStorageDenyLabel(StringDecoder.decodeString(""))
                .setDownloadScene(1)
                .setIsEnableClickEvent(false)
                .setIsEnableNoChargeClickEvent(true)
                .setIsEnableV3Event(false)
                .build();
    }

    /**
     * All controllers here share link mode 0, the back dialog on, multiple downloads off and the
     * old web view. isDirectDownload only picks download mode 2 (true) or 0 (false).
     */
    public static DownloadController createAdController(boolean isDirectDownload) {
        AdDownloadController.Builder builder = new AdDownloadController.Builder()
                .setLinkMode(0)
                .setIsEnableBackDialog(true)
                .setIsEnableMultipleDownload(false)
                .setShouldUseNewWebView(false);
        if (isDirectDownload) {
            builder.setDownloadMode(2);
        } else {
            builder.setDownloadMode(0);
        }
        return builder.build();
    }

    public static DownloadController createDefaultController() {
        return createAdController(false);
    }


    /**
     * True when either the plain-model store or the ad-model store has the id.
     */
    public boolean hasDownloadRecord(long modelId) {
        return ModelManager.getInstance().getDownloadModel(modelId) != null || ModelManager.getInstance().getAdModel(modelId) != null;
    }

    /**
     * Used by the dialog's positive-button callback to reach the shared downloader.
     */
    private AppDownloader getDownloader() {
        return mDownloader;
    }

}
