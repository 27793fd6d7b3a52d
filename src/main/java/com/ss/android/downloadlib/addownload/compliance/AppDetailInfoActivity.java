/*
 * Full-screen page that lists the permissions an ad's app requests, for the download id passed in
 * the launch intent. onCreate reads the id, fetches the model from AdModelCache and finishes at
 * once if there is none. It shows either a vertical RecyclerView with one text row per permission
 * or, for an empty list, an empty-state view. The back and download buttons send compliance events
 * tagged with adId. The download button also resumes the download through
 * DownloadComplianceManager and finishes both this page and the activity that AppInfoDialog stored
 * there.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.R;
import com.ss.android.downloadlib.addownload.model.AdDownloadModel2;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import app.text.StringDecoder;

import java.util.List;

public class AppDetailInfoActivity extends Activity {

    public TextView emptyView;

    public ImageView backButton;

    public RecyclerView permissionList;

    public LinearLayout downloadButton;

    /**
     * Taken from the model and used to tag every compliance event sent from this page.
     */
    public long adId;

    /**
     * Each pair's first string is the row text; the second is not displayed.
     */
    public List<Pair<String, String>> permissions;

    /**
     * Defaults to 0 when the intent has no such extra.
     */
    public long downloadId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_detail_info);
        // initViews runs only after the model loaded, because it reads permissions and adId.
        if (loadDownloadInfo()) {
            initViews();
        } else {
            AppInstaller.finishActivitySafely(this);
        }

    }

    /**
     * Passes the download id as a long extra on an explicit intent; the caller's activity starts
     * this page.
     */
    public static void launch(Activity activity, long downloadId) {
        Intent intent = new Intent(activity, AppDetailInfoActivity.class);
        intent.putExtra(StringDecoder.decodeString(""), downloadId);
        activity.startActivity(intent);
    }

    private boolean loadDownloadInfo() {
        downloadId = getIntent().getLongExtra(StringDecoder.decodeString(""), 0);
        // An id of 0 or an evicted entry gives null here, and onCreate then closes the page
        // without building views.
        AdDownloadModel2 info = AdModelCache.getInstance().getModel(downloadId);
        if (info == null) {
            return false;
        }
        adId = info.adId;
        permissions = info.permissionList;
        return true;
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_detail_back);
        emptyView = findViewById(R.id.tv_empty);
        permissionList = findViewById(R.id.permission_list);
        downloadButton = findViewById(R.id.ll_download);
        // With no permissions the RecyclerView is hidden and the empty text is shown, so no
        // adapter is attached.
        if (permissions.isEmpty()) {
            permissionList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.VERTICAL);
            permissionList.setLayoutManager(manager);
            permissionList.setAdapter(new PermissionAdapter());
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceEventSender.sendEventWithRefer(StringDecoder.decodeString(""), adId);
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceEventSender.sendEventWithRefer(StringDecoder.decodeString(""), adId);
                // The download resumes before either activity is finished, so the request is
                // issued while this page is still alive.
                DownloadComplianceManager.getInstance().resumeDownload(adId);
                AppInstaller.finishActivitySafely(AppDetailInfoActivity.this);
                // Also closes the host activity that AppInfoDialog registered before launching
                // this page, so the user lands back past the dialog.
                AppInstaller.finishActivitySafely(DownloadComplianceManager.getInstance().getActivityRef());
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The event is sent before super, which finishes the activity.
        ComplianceEventSender.sendEventWithRefer(StringDecoder.decodeString(""), adId);
        super.onBackPressed();
    }

    /**
     * Reads the outer permissions field directly, so it always shows the current list.
     */
    public class PermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private PermissionAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code with default styling; the anonymous subclass
            // exists because RecyclerView.ViewHolder is abstract.
            TextView textView = new TextView(parent.getContext());
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Pair<String, String> permission = permissions.get(position);
            ((TextView) holder.itemView).setText(permission.first);
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return permissions == null ? 0 : permissions.size();
        }
    }
}
