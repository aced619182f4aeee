/*
 * Shows one image, loaded from the URL in the launching intent's "cimg" extra, in an ImageView
 * that fills the screen with the action bar hidden. ImageLoader is one shared instance for the
 * whole process, so this screen sets it up only if no other screen has.
 */
package myco.industries;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows the certificate image whose URL comes in the extra "cimg", full screen.
 */
public class FullScreenActivity extends AppCompatActivity {
    ImageView fullImageView;
    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        getSupportActionBar().hide();
        fullImageView = (ImageView) findViewById(R.id.fullImageView);
        // Only the first caller sets the default configuration; a configuration set earlier is
        // kept.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // The load runs asynchronously and the bitmap is set on the view when it arrives, which is
        // why CatalogPagesTest waits for it.
        imageLoader.displayImage(getIntent().getStringExtra("cimg"), fullImageView);
    }
}
