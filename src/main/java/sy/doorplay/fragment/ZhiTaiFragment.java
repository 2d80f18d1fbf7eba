/*
 * Shows four text values taken from static PubParam fields and makes no server call. onResume
 * posts ZHITAI_INFO_REQUEST when the fragment is visible. The handler turns that into
 * ZHITAI_INFO_REFRESH, which copies PubParam.zhiTaiDJ1–3 and zhiTaiFuWuYuan into the injected
 * TextViews. Like the list fragment, it exposes the last fragment that built a view through
 * getINSTANCE, and the resumed (1) or paused (2) state through STATE.
 */
package sy.doorplay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.util.PubParam;
import sy.doorplay.util.PubUtil;

@ContentView(R.layout.fragment_zhitai)
public class ZhiTaiFragment extends Fragment {

    /**
     * The four TextViews are null until onCreateView injects them, and the refresh step writes to
     * all of them.
     */
    @ViewInject(R.id.txt_zhiTaiDJ1)
    TextView v_DJ1;
    @ViewInject(R.id.txt_zhiTaiDJ2)
    TextView v_DJ2;
    @ViewInject(R.id.txt_zhiTaiDJ3)
    TextView v_DJ3;
    @ViewInject(R.id.txt_zhiTaiFuWuYuan)
    TextView v_FuWuYuan;

    //消息常量
    public static final int ZHITAI_INFO_REQUEST = 1;
    private static final int ZHITAI_INFO_REFRESH = 2;
    /**
     * Shared by every instance: 0 before any resume, 1 after onResume, 2 after onPause.
     */
    public static int STATE;
    /**
     * Replaced by each onCreateView, and null before the first one.
     */
    private static ZhiTaiFragment INSTANCE;

    public static ZhiTaiFragment getINSTANCE() {
        return INSTANCE;
    }

    //消息处理
    public Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage( Message msg ) {
            // Normal Handler dispatch runs first, then the switch on msg.what.
            super.dispatchMessage( msg );
            switch (msg.what) {
                case ZHITAI_INFO_REFRESH:
                    // The text is read from PubParam each time, so a refresh shows whatever values
                    // other code has stored there by then.
                    v_DJ1.setText( PubParam.zhiTaiDJ1 );
                    v_DJ2.setText( PubParam.zhiTaiDJ2 );
                    v_DJ3.setText( PubParam.zhiTaiDJ3 );
                    v_FuWuYuan.setText( PubParam.zhiTaiFuWuYuan );
                    break;
                // The request step only posts REFRESH to the queue, so the text update happens in
                // a later message on the same thread.
                case ZHITAI_INFO_REQUEST:
                    mHandler.sendEmptyMessage ( ZHITAI_INFO_REFRESH );
                    break;
            }
        }
    };

    public ZhiTaiFragment() {
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        View v = inflater.inflate ( R.layout.fragment_zhitai, null );
        // Must run before any refresh message reaches the TextViews.
        x.view ().inject ( this, v );

        INSTANCE = this;

        return v;

    }


    @Override
    public void onResume () {
        STATE = 1;
        super.onResume ();

        // Hidden fragments, such as unselected pager pages, do not refresh on resume.
        if( getUserVisibleHint() )
            mHandler.sendEmptyMessage ( ZHITAI_INFO_REQUEST );

    }
    @Override
    public void onPause () {
        STATE = 2;
        super.onPause ();
    }



    @Event(value = { R.id.btn_zhiTaiReturn },
            type = View.OnClickListener.class)
    private void onClick( View view )
    {
        // Rapid repeat taps that PubUtil flags are dropped.
        if (PubUtil.instance.isFastDoubleClick())
        {
            return;
        }

        if( view.getId() == R.id.btn_zhiTaiReturn ) {
            // Sends message 8 with obj 0 to MainActivity's handler.
            MainActivity.getINSTANCE().mHandler.sendMessage ( MainActivity.getINSTANCE().mHandler.obtainMessage ( 8, 0 ) );
        }
    }


}
