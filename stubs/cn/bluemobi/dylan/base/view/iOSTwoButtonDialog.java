// Stand-in for the maker's base library: iOS-style prompt with "取消" and "确定", built in code.
package cn.bluemobi.dylan.base.view;

import android.content.Context;
import android.view.View;

public class iOSTwoButtonDialog extends iOSOneButtonDialog {

    public interface RightButtonOnClick {
        void buttonRightOnClick();
    }

    public iOSTwoButtonDialog(Context context) {
        super(context);
        addButton(context, "取消", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public iOSTwoButtonDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    @Override
    public iOSTwoButtonDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    /**
     * The right button ("确定") runs the callback, then closes the dialog.
     */
    public iOSTwoButtonDialog setRightButtonOnClickListener(final RightButtonOnClick click) {
        setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.buttonRightOnClick();
            }
        });
        return this;
    }
}
