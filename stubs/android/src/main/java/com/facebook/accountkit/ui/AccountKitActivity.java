// Stand-in for AccountKit's login screen: asks for a phone number and returns the code "phone:<number>"; Back cancels.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {
    /** The extra that carries the AccountKitConfiguration (phone login, code response: the only kind here). */
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        /**
         * The SDK also offers TOKEN; this stub has CODE only.
         */
        CODE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configuration extra is never read, so this screen always asks for a phone number,
        // whatever was configured.
        setTitle("Log in with your phone number");
        final EditText phoneField = new EditText(this);
        phoneField.setHint("Phone number");
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
        Button nextButton = new Button(this);
        nextButton.setText("Next");
        nextButton.setOnClickListener(v -> {
            String number = phoneField.getText().toString().trim();
            finishWith(RESULT_OK, number.isEmpty()
                    ? new AccountKitLoginResult(null, new AccountKitError("No phone number was entered"), false)
                    : new AccountKitLoginResult("phone:" + number, null, false));
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(phoneField);
        layout.addView(nextButton);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED, new AccountKitLoginResult(null, null, true));
    }

    private void finishWith(int resultCode, AccountKitLoginResult result) {
        setResult(resultCode, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
        finish();
    }
}
