/*
 * Reads the chapter number from the "key" extra, defaulting to 1, and saves it as a string under
 * "name" in the private "myFile" preferences. It then loads the asset chapterN.pdf with PdfBox and
 * renders each page to a bitmap. Each bitmap is appended to the pages layout in its own ImageView,
 * top to bottom. A read or render failure is only logged, so the layout keeps whatever pages were
 * added before it.
 */
package com.zenrevo.kiranrailwaybook;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;

/**
 * Shows the chapter in extra "key" (1-based) from the assets, its pages one under another, and
 * saves it as the last chapter read for MainActivityy's button.
 */
public class PdfActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        int chapter = getIntent().getIntExtra("key", 1);
        // commit writes synchronously before any PDF work, so the chapter is recorded even if the
        // asset fails to load. For example, key 3 stores "3".
        getSharedPreferences("myFile", MODE_PRIVATE).edit().putString("name", String.valueOf(chapter)).commit();

        LinearLayout pages = findViewById(R.id.pages);
        // PdfBox's Android port needs this context-based initialisation before any document is
        // loaded.
        PDFBoxResourceLoader.init(getApplicationContext());
        try {
            // The asset name is built from the 1-based number, so key 3 opens chapter3.pdf.
            PDDocument document = PDDocument.load(getAssets().open("chapter" + chapter + ".pdf"));
            PDFRenderer renderer = new PDFRenderer(document);
            for (int page = 0; page < document.getNumberOfPages(); page++) {
                ImageView image = new ImageView(this);
                // This lets each ImageView resize its bounds to keep the page bitmap's aspect
                // ratio.
                image.setAdjustViewBounds(true);
                image.setImageBitmap(renderer.renderImage(page));
                pages.addView(image);
            }
            document.close();
        } catch (IOException e) {
            Log.e("PdfActivity", "Cannot show chapter " + chapter, e);
        }
    }
}
