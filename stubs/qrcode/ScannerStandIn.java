// Stand-in for the camera and QR decoder of the scanner screen: hands over the text of a code typed or pasted in.
package qrcode;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ScannerStandIn extends LinearLayout {
    public interface OnDecoded {
        void onDecoded(String text);
    }

    public ScannerStandIn(Context context, final OnDecoded onDecoded) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        final EditText et_code = new EditText(context);
        et_code.setHint("输入或粘贴二维码内容");
        Button bt_ok = new Button(context);
        bt_ok.setText("确定");
        bt_ok.setOnClickListener(v -> onDecoded.onDecoded(et_code.getText().toString().trim()));
        addView(et_code, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(bt_ok, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
