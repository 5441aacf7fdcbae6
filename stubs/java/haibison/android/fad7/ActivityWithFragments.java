// Stand-in for the haibison fad7 library.
package haibison.android.fad7;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.Toolbar;

public class ActivityWithFragments extends FragmentActivity {
    public static final String EXTRA_USE_TOOLBAR_AS_ACTION_BAR = "haibison.android.fad7.USE_TOOLBAR_AS_ACTION_BAR";
    private static final int REQUEST_PERMISSIONS = 1;

    private PermissionsHandler permissionsHandler;

    public interface PermissionsHandler {
        String[] getPermissions();

        CharSequence getPermissionsDetailsMessage();

        CharSequence getUserDenialExplainingMessage();

        boolean shouldFinishWhenRequestingPermissionsNotApproved();

        void onPermissionsApproved();
    }

    public final class IntentBuilder {
        public IntentBuilder setUseToolbarAsActionBar() {
            getIntent().putExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, true);
            return this;
        }
    }

    public IntentBuilder assignIntentBuilder() {
        return new IntentBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false)) {
            final LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            final Toolbar toolbar = new Toolbar(this);
            layout.addView(toolbar);
            layout.addView(new FrameLayout(this));
            setContentView(layout);
            setActionBar(toolbar);
        }
    }

    public void setPermissionsHandler(PermissionsHandler handler) {
        // Granted permissions come back granted at once; the result calls the handler.
        permissionsHandler = handler;
        showMessage(handler.getPermissionsDetailsMessage());
        ActivityCompat.requestPermissions(this, handler.getPermissions(), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS)
            return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showMessage(permissionsHandler.getUserDenialExplainingMessage());
                if (permissionsHandler.shouldFinishWhenRequestingPermissionsNotApproved())
                    finish();
                return;
            }
        }
        permissionsHandler.onPermissionsApproved();
    }

    private void showMessage(CharSequence message) {
        if (message != null)
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
