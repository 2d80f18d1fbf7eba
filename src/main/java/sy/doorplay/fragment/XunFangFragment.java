/*
 * Shows a list fetched from the server in a ListView, driven through the fragment's own Handler.
 * onResume posts XUNFANG_INFO_REQUEST when the fragment is visible, and that request calls
 * ServerUtil.instance.getXunFang. The listener stores the reply in xunFangResult and posts
 * XUNFANG_INFO_REFRESH. The refresh step either forwards the error text to MainActivity's handler
 * or replaces the adapter's rows with the reply's items. The static INSTANCE and STATE let other
 * code reach the last fragment whose view was built and tell whether it is resumed or paused.
 */
package sy.doorplay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.adapter.CommAdapter;
import sy.doorplay.result.XunFangResult;
import sy.doorplay.server.ServerUtil;
import sy.doorplay.util.PubUtil;

/**
 * A simple {@link Fragment} subclass.
 */
@ContentView(R.layout.fragment_xunfang)
public class XunFangFragment extends Fragment {

    /**
     * Filled by x.view().inject in onCreateView and null until then, so the refresh path relies on
     * the view having been built.
     */
    @ViewInject(R.id.xunFangListView)
    ListView mListView;
    /**
     * Starts as an empty result so onCreateView has something to load before any reply; each
     * server reply replaces the whole object.
     */
    private XunFangResult xunFangResult = new XunFangResult();
    //消息常量
    public static final int XUNFANG_INFO_REQUEST = 1;
    private static final int XUNFANG_INFO_REFRESH = 2;
    /**
     * Static, so it is shared by every instance of this fragment: 0 before the first resume, 1
     * while resumed, 2 after a pause.
     */
    public static int STATE;
    /**
     * Overwritten by each onCreateView, so it always points to the fragment that built a view
     * last.
     */
    private static XunFangFragment INSTANCE;

    /**
     * Created once per fragment object and kept when the view is recreated, so a new ListView gets
     * the same adapter and its rows.
     */
    private CommAdapter adapter;


    /**
     * Returns null until some instance has run onCreateView.
     */
    public static XunFangFragment getINSTANCE() {
        return INSTANCE;
    }

    //消息处理
    public Handler mHandler = new Handler() {
        // super.dispatchMessage runs the normal Handler dispatch first, then the switch acts on
        // msg.what. A Handler built with no Looper argument uses the Looper of the thread that
        // constructs the fragment.
        @Override
        public void dispatchMessage( Message msg ) {
            super.dispatchMessage( msg );
            switch (msg.what) {
                case XUNFANG_INFO_REFRESH:
                    // ErrorCode "1" sends ErrorMsg to MainActivity's handler as message 11 and
                    // returns, so the rows already shown stay as they were.
                    if ( xunFangResult.ErrorCode.equals("1") ) {
                        MainActivity.getINSTANCE().mHandler.sendMessage( MainActivity.getINSTANCE().mHandler.obtainMessage( 11, xunFangResult.ErrorMsg ) );
                        return;
                    }
                    // A null items list leaves the current rows. A non-null list, even an empty
                    // one, replaces them all.
                    if ( xunFangResult.items != null ) {
                        adapter.clear();
                        adapter.addAll( xunFangResult.items );
                        adapter.notifyDataSetChanged();
                    }


                    break;
                case XUNFANG_INFO_REQUEST:
                    // onResult only stores the result and posts REFRESH, so the adapter is changed
                    // on this handler's thread, whatever thread calls the listener.
                    ServerUtil.instance.getXunFang ( new ServerUtil.XunFangListener() {
                        @Override
                        public void onResult ( XunFangResult result ) {
                            xunFangResult = result;
                            mHandler.sendEmptyMessage ( XUNFANG_INFO_REFRESH );
                        }
                    } );
                    break;

            }
        }
    };

    public XunFangFragment() {
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        View v = inflater.inflate ( R.layout.fragment_xunfang, null );
        // Injection must run before mListView is used on the next lines.
        x.view ().inject ( this, v );
        if ( adapter == null )
            adapter = new CommAdapter ( getActivity () );
        // The adapter is cleared before the add, so a recreated view shows only the latest result
        // and no duplicates.
        adapter.clear();
        adapter.addAll( xunFangResult.items );
        mListView.setAdapter( adapter );

        INSTANCE = this;
        return v;

    }

    @Override
    public void onResume () {
        // Set before super.onResume, so STATE already reads 1 during the rest of the resume.
        STATE = 1;
        super.onResume ();
        // A fragment that is resumed but hidden, for example a pager page that is not selected,
        // skips the server request.
        if( getUserVisibleHint() )
            mHandler.sendEmptyMessage ( XUNFANG_INFO_REQUEST );
    }
    @Override
    public void onPause () {
        STATE = 2;
        super.onPause ();
    }

    @Event(value = { R.id.btn_xunFangReturn },
            type = View.OnClickListener.class)
    private void onClick( View view )
    {
        // Taps that PubUtil reports as a fast double click are ignored.
        if (PubUtil.instance.isFastDoubleClick())
        {
            return;
        }

        if( view.getId() == R.id.btn_xunFangReturn ) {
            // Sends message 8 with the Integer 0 as its obj to MainActivity's handler.
            MainActivity.getINSTANCE().mHandler.sendMessage ( MainActivity.getINSTANCE().mHandler.obtainMessage ( 8, 0 ) );
        }
    }



}
