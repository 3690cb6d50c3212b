/*
 * Stand-in for the PDF renderer, whose PDFium binding is native code that does not run here:
 * it takes the file and shows its name, and draws no pages.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fromFile(File file) {
        this.file = file;
        setText(file.getName());
    }

    public File getFile() {
        return file;
    }
}
