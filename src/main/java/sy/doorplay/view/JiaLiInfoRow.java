/*
 * Shows one JiaLiInfoItem as a row of six text fields. Each of the three constructors inflates the
 * row layout into this LinearLayout and then injects the fields, so a row built by any of them can
 * be filled. setObject copies five strings straight into their fields and turns the State code
 * into a label.
 */
package sy.doorplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.R;
import sy.doorplay.entity.JiaLiInfoItem;

/**
 * 加力信息
 */
@ContentView(R.layout.convert_jiali_info_row)
public class JiaLiInfoRow extends LinearLayout {
	@ViewInject(R.id.txtYiMing)
	TextView txtYiMing;
	@ViewInject(R.id.txtLinDui)
	TextView txtLinDui;
	@ViewInject(R.id.txtDaiFang)
	TextView txtDaiFang;
	@ViewInject(R.id.txtKaiShi)
	TextView txtKaiShi;
	@ViewInject(R.id.txtJieSu)
	TextView txtJieSu;
	@ViewInject(R.id.txtState)
	TextView txtState;

	/**
	 * The item last passed to setObject, or null before the first call.
	 */
	private JiaLiInfoItem object;
	public JiaLiInfoItem getObject() {
		return object;
	}


	public void setObject(JiaLiInfoItem object) {
		this.object = object;
		txtYiMing.setText(object.YiMing);
		txtLinDui.setText(object.LingDui);
		txtDaiFang.setText(object.DaiFang);
		txtKaiShi.setText(object.KaiShiShiJian);
		txtJieSu.setText(object.JieShuShiJian);

		// State must not be null, since equals is called on it. "1" shows 上岗, "2" shows 离岗, and
		// any other code sets an empty label, so a row filled again keeps no earlier state text.
		if (object.State.equals("1"))
			txtState.setText("上岗");
		else if (object.State.equals("2"))
			txtState.setText("离岗");
		else
			txtState.setText("");
	 
	}
	public JiaLiInfoRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.convert_jiali_info_row, this);
		x.view().inject(this);
	}

	/**
	 * This constructor and the three-argument one let the row be declared in an XML layout, as
	 * well as built in code.
	 */
	public JiaLiInfoRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.convert_jiali_info_row, this);
		x.view().inject(this);
	}

	public JiaLiInfoRow(Context context) {
		super(context);
		inflate(context, R.layout.convert_jiali_info_row, this);
		x.view().inject(this);
	}
}
