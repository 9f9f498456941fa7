// Stand-in for the Facebook SDK's login screen: asks for the name to sign in with and makes a profile picture; Back cancels.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FacebookActivity extends Activity {
    /** Result extras, read by LoginManager: the name typed, the picture's Uri, or an error message. */
    public static final String EXTRA_NAME = "com.facebook.NAME";
    public static final String EXTRA_PICTURE = "com.facebook.PICTURE";
    public static final String EXTRA_ERROR = "com.facebook.ERROR";

    private static final int PICTURE_SIZE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Log in with Facebook");
        final EditText nameField = new EditText(this);
        nameField.setHint("Your name on Facebook");
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        Button continueButton = new Button(this);
        continueButton.setText("Continue");
        continueButton.setOnClickListener(v -> finishWithName(nameField.getText().toString().trim()));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameField);
        layout.addView(continueButton);
        setContentView(layout);
    }

    private void finishWithName(String name) {
        Intent result = new Intent();
        if (name.isEmpty()) {
            result.putExtra(EXTRA_ERROR, "No name was entered");
        } else {
            try {
                result.putExtra(EXTRA_NAME, name);
                result.putExtra(EXTRA_PICTURE, writePicture(name));
            } catch (IOException e) {
                result.putExtra(EXTRA_ERROR, e.toString());
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** A square of one colour, the hue taken from the name, so that users look apart. */
    private Uri writePicture(String name) throws IOException {
        Bitmap picture = Bitmap.createBitmap(PICTURE_SIZE, PICTURE_SIZE, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.HSVToColor(new float[]{(name.hashCode() & 0x7fffffff) % 360, 0.5f, 0.8f}));
        File file = File.createTempFile("facebook-profile", ".png", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
