/*
 * A themed dialog that shows a message and a close button from the loading_progress layout, whose
 * views exist only after onCreate.
 */
package sy.doorplay.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import sy.doorplay.R;

public class LoadingProgress extends Dialog{
    public TextView tvMessage;
    private String message;
    public ImageButton closeBtn;

    public String getMessage() {
        return message;
    }

    /**
     * Call only after the dialog is created, because tvMessage is assigned in onCreate.
     */
    public void setMessage(String message) {
        this.message = message;
        tvMessage.setText(this.message);
    }

    /**
     * Expects a View visibility constant such as View.GONE; needs onCreate to have run first.
     */
    public void setCloseBtnVisible(int visible){
        closeBtn.setVisibility(visible);
    }

    public LoadingProgress(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_progress);
        tvMessage = findViewById(R.id.message);
        closeBtn = findViewById(R.id.closeBtn);
    }

}
