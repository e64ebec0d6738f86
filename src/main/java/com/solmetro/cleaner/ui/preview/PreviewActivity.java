/*
 * Full-screen preview for one file, whose absolute path arrives in the "path_to_file" extra that
 * IntentFactory.createIntent writes. onCreate loads a banner and wires the back button. It then
 * maps the file extension to a MIME type and shows the file in the image view or in the looping
 * video view, in both cases through a FileProvider content URI. Any other type, an unmapped
 * extension or any exception in that step closes the activity. Views are looked up once and kept
 * in a per-activity cache.
 */
package com.solmetro.cleaner.ui.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;
import com.solmetro.cleaner.utils.ads.InterstitialAdManager;
import com.solmetro.cleaner.utils.view.ViewUtils;
import com.google.android.gms.ads.AdView;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashMap;

public final class PreviewActivity extends AppCompatActivity {
    /**
     * Null until the first findCachedView call, then maps view id to the view found for it.
     */
    private HashMap viewCache;
    public static final IntentFactory Companion = new IntentFactory(null);

    public PreviewActivity() {
        super(R.layout.activity_preview);
    }

    private final void showImage(File file) {
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "this.applicationContext");
        // The authority is the package name plus ".provider", so it must match the provider
        // declared for the app. getUriForFile throws if the file lies outside that provider's
        // configured paths, and onCreate's catch then finishes the activity.
        Uri uri = FileProvider.getUriForFile(this, applicationContext.getPackageName() + ".provider", file);
        ((ImageView) findCachedView(ViewIds.imageView)).setImageURI(uri);
        ImageView imageView = (ImageView) findCachedView(ViewIds.imageView);
        Intrinsics.checkNotNullExpressionValue(imageView, "imageView");
        // The view is made visible only after its URI is set.
        ViewUtils.setVisible(imageView, true);
    }

    private final void showVideo(File file) {
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "this.applicationContext");
        Uri uri = FileProvider.getUriForFile(this, applicationContext.getPackageName() + ".provider", file);
        ((VideoView) findCachedView(ViewIds.videoView)).setVideoURI(uri);
        ((VideoView) findCachedView(ViewIds.videoView)).setOnPreparedListener(LoopingPreparedListener.INSTANCE);
        VideoView videoView = (VideoView) findCachedView(ViewIds.videoView);
        Intrinsics.checkNotNullExpressionValue(videoView, "videoView");
        ViewUtils.setVisible(videoView, true);
    }

    /**
     * Returns the cached view, or calls findViewById and caches the result. A null result is
     * stored too, but since null reads as a miss, that id is looked up again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        String mimeTypeFromExtension;
        super.onCreate(bundle);
        Log.e("!!!", "start preview");
        InterstitialAdManager interstitialAdManager = InterstitialAdManager.INSTANCE;
        AdView ad_container = (AdView) findCachedView(ViewIds.ad_container);
        Intrinsics.checkNotNullExpressionValue(ad_container, "ad_container");
        // The banner is loaded before the preview content, so it is requested even when the file
        // turns out not to be previewable.
        interstitialAdManager.loadBanner(ad_container);
        ((ImageView) findCachedView(ViewIds.back_button)).setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PreviewActivity.this.onBackPressed();
            }
        });
        try {
            // getStringExtra returns null when the extra is absent; new File(null) then throws
            // NullPointerException, which the catch below turns into finish().
            File file = new File(getIntent().getStringExtra("path_to_file"));
            MimeTypeMap singleton = MimeTypeMap.getSingleton();
            // For example "photo.jpg" yields the extension "jpg", whose mapped type begins with
            // "image", so the image branch runs.
            mimeTypeFromExtension = singleton.getMimeTypeFromExtension(FilesKt.getExtension(file));
            // An extension the map does not know gives null, and this check turns that into an
            // exception, so the activity finishes.
            Intrinsics.checkNotNull(mimeTypeFromExtension);
            Intrinsics.checkNotNullExpressionValue(mimeTypeFromExtension, "myMime.getMimeTypeFromExtension(file.extension)!!");
            // Only the top-level type prefix is compared, so every image or video subtype goes to
            // the same view.
            if (mimeTypeFromExtension.startsWith("image")) {
                showImage(file);
            } else if (mimeTypeFromExtension.startsWith("video")) {
                showVideo(file);
            } else {
                finish();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            finish();
        }
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public /* synthetic */ IntentFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The absolute path is stored under the same key onCreate reads, so both sides must keep
         * that key in sync.
         */
        public final Intent createIntent(Context context, File file) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(file, "file");
            Intent intent = new Intent(context, PreviewActivity.class);
            intent.putExtra("path_to_file", file.getAbsolutePath());
            return intent;
        }
    }
}
