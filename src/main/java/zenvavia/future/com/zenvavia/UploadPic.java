/*
 * Builds a full-screen, focusable popup from the pw_upload_pic layout and shows it as soon as it
 * is constructed. The caller's single click listener receives the cancel, camera and picture taps
 * and must tell them apart by view id, while the close view dismisses the popup by itself.
 */
package zenvavia.future.com.zenvavia;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class UploadPic extends PopupWindow {

    Context context;
    public UploadPic(final Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.pw_upload_pic, null);
        // The same listener is attached to all three options, so the caller's onClick switches on
        // the clicked view's id.
        view.findViewById(R.id.tv_pw_uploadPic_cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_pw_uploadPic_camera).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_pw_uploadPic_picture).setOnClickListener(onClickListener);
        view.findViewById(R.id.view_pw_uploadPic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(view);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key events, including back, instead of the window
        // beneath it.
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x50000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.pupopWindowAnimation);
        // Shown here rather than by the caller, so constructing an UploadPic is enough to display
        // it, and each construction creates a new popup.
        this.showAsDropDown(view);
    }

}
