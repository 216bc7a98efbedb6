/*
 * Builds a bottom-anchored dialog for editing two to seven text options. The options are read from
 * SpUtils keys str_1 to str_7, and the first five fall back to a string array. Building a
 * BottomDialog inflates the layout and stores the Dialog on the builder, which show and dismiss
 * then use. Seven rows are shown or hidden from those values: add reveals the next row, and each
 * row's subtract button hides that row and repacks the remaining non-empty texts. On commit at
 * least two non-empty values are required; they are saved back to str_1..str_7 in order and passed
 * to the callback.
 */
package com.elteza.fortune.widget.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elteza.fortune.App;
import com.elteza.fortune.R;
import com.elteza.fortune.util.Logger;
import com.elteza.fortune.util.SpUtils;
import com.elteza.fortune.widget.SimpleToast;

import java.util.ArrayList;

public class BottomDialog {
	/**
	 * Seven row layouts, row i matching key str_(i+1), each with an et_text field and an
	 * iv_subtract button.
	 */
	protected ArrayList<RelativeLayout> etLayoutList;

	private ImageView iv_add;

	protected final Builder mBuilder;

	protected Button btn;

	protected BottomDialog(final Builder builder) {
		this.mBuilder = builder;
		// The Dialog is kept on the builder, so show and dismiss reach it through mBuilder.
		this.mBuilder.bottomDialog = initBottomDialog(builder);
	}

	public static class Builder {
		protected Context context;
		protected boolean isAutoDismiss;

		/* 是否点击外部、back后自动dismiss */
		protected boolean isCancelable;

		protected Dialog bottomDialog;
		protected ButtonValueCallback btnFontCallback;

		public ArrayList<String> strList;

		public Builder(Context context) {
			this.context = context;
			this.isCancelable = true;
			this.isAutoDismiss = true;

			// The names array needs at least five entries; rows six and seven default to empty,
			// which keeps them hidden.
			String strs[] = context.getResources().getStringArray(R.array.names);
			strList = new ArrayList<String>();
			strList.add(SpUtils.get(context, "str_1", String.class, strs[0]));
			strList.add(SpUtils.get(context, "str_2", String.class, strs[1]));
			strList.add(SpUtils.get(context, "str_3", String.class, strs[2]));
			strList.add(SpUtils.get(context, "str_4", String.class, strs[3]));
			strList.add(SpUtils.get(context, "str_5", String.class, strs[4]));
			strList.add(SpUtils.get(context, "str_6", String.class, ""));
			strList.add(SpUtils.get(context, "str_7", String.class, ""));
		}

		public Builder autoDismiss(boolean autoDismiss) {
			this.isAutoDismiss = autoDismiss;
			return this;
		}

		/**
		 * @描述 构建对话框
		 */
		public BottomDialog build() {
			return new BottomDialog(this);
		}

		/**
		 * @描述 点击按钮的回调
		 */
		public Builder onFontCallback(ButtonValueCallback callback) {
			btnFontCallback = callback;
			return this;
		}

		/**
		 * @描述 是否点击外部、back后自动dismiss
		 */
		public Builder setCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}

		/**
		 * @描述 创建并显示对话框
		 */
		public BottomDialog show() {
			BottomDialog dialog = build();
			dialog.show();
			return dialog;
		}
	}

	private int calcVisibleLayout() {
		// Scans from row 6 down to row 1 and returns one past the highest visible index, the next
		// row to reveal; row 0 is not checked and 2 is the floor, e.g. rows 0-3 visible gives 4.
		int num = 2;
		for (int i = 6; i > 0; i--) {
			if (etLayoutList.get(i).getVisibility() == View.VISIBLE) {
				num = i + 1;
				break;
			}
		}
		return num;
	}

	private ArrayList<String> getEtValues() {
		ArrayList<String> strList = new ArrayList<String>();
		// Only non-empty texts of visible rows are kept, in row order, so later values shift down
		// past blanks.
		for (int i = 0; i < etLayoutList.size(); i++) {
			RelativeLayout rl = etLayoutList.get(i);
			if (rl.getVisibility() == View.VISIBLE) {
				EditText et = rl.findViewById(R.id.et_text);
				String content = et.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					Logger.debug("sss=======" + content);
					strList.add(content);
				}
			}
		}
		return strList;
	}

	private Dialog initBottomDialog(final Builder builder) {
		final Dialog dialog = new Dialog(builder.context, R.style.BottomDialogs);
		View contentView = LayoutInflater.from(builder.context).inflate(R.layout.view_dialog_bottom, null);

		etLayoutList = new ArrayList<RelativeLayout>();
		etLayoutList.add(contentView.findViewById(R.id.my_et_1));
		etLayoutList.add(contentView.findViewById(R.id.my_et_2));
		etLayoutList.add(contentView.findViewById(R.id.my_et_3));
		etLayoutList.add(contentView.findViewById(R.id.my_et_4));
		etLayoutList.add(contentView.findViewById(R.id.my_et_5));
		etLayoutList.add(contentView.findViewById(R.id.my_et_6));
		etLayoutList.add(contentView.findViewById(R.id.my_et_7));

		btn = contentView.findViewById(R.id.btn_commit);

		iv_add = contentView.findViewById(R.id.iv_add);

		refreshLayoutState(builder.strList);

		// Without a callback the commit button gets no listener and nothing is saved.
		if (builder.btnFontCallback != null) {
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> values = getEtValues();
					if (values.size() < 2) {
						SimpleToast.normal(builder.context, builder.context.getString(R.string.fragment_abcd_5), true).show();
					} else {
						// All seven keys are written: values fill str_1 upward and the rest get
						// empty strings, e.g. three values leave str_4..str_7 empty.
						for (int i = 0; i < etLayoutList.size(); i++) {
							String str = "";
							if (values.size() > i) {
								str = values.get(i);
							}
							SpUtils.put(builder.context, "str_" + (i + 1), str);
						}

						builder.btnFontCallback.onClick(BottomDialog.this, values);
						if (builder.isAutoDismiss) dismiss();
					}
				}
			});
		}

		dialog.setContentView(contentView);
		dialog.setCancelable(builder.isCancelable);

		// set dialog size
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM); // set dialog show to bottom
		return dialog;
	}

	private void refreshLayoutState(ArrayList<String> strList) {
		for (int i = 0; i < etLayoutList.size(); i++) {
			RelativeLayout layout = etLayoutList.get(i);
			setTextContent(layout, strList, i);
		}

		// The add button hides only when the seventh value is non-empty, since no hidden row would
		// remain.
		if (strList.size() > 6 && !TextUtils.isEmpty(strList.get(6))) {
			iv_add.setVisibility(View.INVISIBLE);
		} else {
			iv_add.setVisibility(View.VISIBLE);
			iv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int num = calcVisibleLayout();
					// num 6 means the row being revealed is the seventh and last, so add hides.
					if (num >= 6) {
						iv_add.setVisibility(View.INVISIBLE);
					}

					final RelativeLayout layout = etLayoutList.get(num);
					layout.setVisibility(View.VISIBLE);
					final EditText et = layout.findViewById(R.id.et_text);
					// A revealed row starts empty, so getEtValues skips it until text is entered.
					et.setText("");
					final ImageView iv_sub = layout.findViewById(R.id.iv_subtract);

					iv_sub.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							int num = calcVisibleLayout();
							Logger.debug("num=======" + num);
							if (num > 2) {
								layout.setVisibility(View.GONE);
								// The rows are repacked from the remaining non-empty values, which
								// also drops blank rows and re-attaches listeners.
								refreshLayoutState(getEtValues());
							} else {
								Toast.makeText(App.getAppContext(), "最低选项为2项，不可再删除！", Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			});
		}

	}

	private void setTextContent(final RelativeLayout layout, ArrayList<String> strList, int index) {

		// Rows 0 and 1 always show so at least two inputs exist; other rows show only with
		// non-empty text.
		if ((strList.size() > index && !TextUtils.isEmpty(strList.get(index))) || index == 0 || index == 1) {
			layout.setVisibility(View.VISIBLE);
			EditText et = layout.findViewById(R.id.et_text);
			// For rows 0 and 1, strList can be shorter than index; such a row is emptied, so it
			// does not keep the text it had before the repack.
			et.setText(strList.size() > index ? strList.get(index) : "");

			ImageView iv_sub = layout.findViewById(R.id.iv_subtract);

			iv_sub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int num = calcVisibleLayout();
					Logger.debug("num=======" + num);
					if (num > 2) {
						layout.setVisibility(View.GONE);
						refreshLayoutState(getEtValues());
					} else {
						Toast.makeText(App.getAppContext(), "最低选项为2项，不可再删除！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @描述 点击按钮的回调
	 */
	public interface ButtonValueCallback {
		/**
		 * values holds the committed non-empty texts, at least two, in row order.
		 */
		public void onClick(BottomDialog bottomDialog, ArrayList<String> values);
	}

	public void dismiss() {
		if (mBuilder != null) {
			if (mBuilder.bottomDialog != null) {
				mBuilder.bottomDialog.dismiss();
			}
		}
	}

	public final Builder getBuilder() {
		return mBuilder;
	}

	public void show() {
		if (mBuilder != null) {
			if (mBuilder.bottomDialog != null) {
				mBuilder.bottomDialog.show();
			}
		}
	}
}
