package sy.doorplay.dialog;

import sy.doorplay.BaseDialog;

//数量键盘 (shell, filled by the ordering-screen issue)
public class NumKeyBoardActivity extends BaseDialog {
}
