/*
 * Renders one Q&A entry as an accordion row. createView shares one CellHolder between the root and
 * the accordion header, whose tap sends action 5 to the cell listener. bindView swaps in the new
 * data and position, then fills in either a hidden-post message or the question, body, answer
 * state and lock marker. The open state lives in the data's qnaOpened flag, and updateOpenState
 * applies it on every bind.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class QnaRowCell {
	
	 @SuppressWarnings("unused")
	public static View createView(final Context context, JSONObject json, Object data, CellActionListener listener) {
		 
		 View v = LayoutInflater.from(context).inflate(R.layout.product_detail_product_cell_reply, null);
		 
		 try {
			 // If the data cast fails, the exception is logged and the view is returned without a
			 // holder tag.
			 final CellHolder holder= new CellHolder(v, (JSONObject) data, 0, 0, 0, 0,0);
			 v.setTag(holder);
		 
			 final View accordionView = v.findViewById(R.id.accordion_view);
			 accordionView.setTag(holder);
			 accordionView.setOnClickListener(new View.OnClickListener() {
					
				public void onClick(View v) {									
					try {
						listener.onCellAction((CellHolder) (v).getTag(), 5, 0);
					} catch (Exception e) { 
						DebugLog.errorWithException("ProductCellQnaRow", e);
					}					
				}
			});
		 } catch(Exception e) {
			 DebugLog.errorWithException("ProductCellQnaRow", e);
		 }
		 return v;
	 }

	public static void bindView(final Context context, JSONObject json, Object data, final View view, int position, CellActionListener listener) {
    	final CellHolder holder = (CellHolder) view.getTag();
    	holder.position = position;
    	// The accordion header holds the same holder object, so replacing data here also changes
    	// what a header tap passes on.
    	holder.data = (JSONObject) data;
    	
    	// A dispYn of N shows only the error text, filled from difCase. Every other value,
    	// including a missing key, shows the full entry.
    	if(holder.data.optString("dispYn").equals("N") )
    	{
    		view.findViewById(R.id.accordion_view).setVisibility(View.GONE);
    		view.findViewById(R.id.description_layout).setVisibility(View.GONE);
    		view.findViewById(R.id.error_text).setVisibility(View.VISIBLE);

			((TextView) view.findViewById(R.id.error_text)).setText( holder.data.optString("difCase"));

    	} else {
			view.findViewById(R.id.accordion_view).setVisibility(View.VISIBLE);
			view.findViewById(R.id.error_text).setVisibility(View.GONE);

			// set title
            String qnaDetCdNm = "[" + holder.data.optString("qnaDtlsCdNm") + "] ";
            String title = holder.data.optString("brdInfoSbjc");

            // qna(order), matching TextView
            ((TextView) view.findViewById(R.id.qna_desc_order)).setText(qnaDetCdNm);
            ((TextView) view.findViewById(R.id.qna_desc_title)).setText(title );//title

			// set viewId and createDt
			((TextView) view.findViewById(R.id.viewId)).setText(holder.data.optString("viewId"));
			((TextView) view.findViewById(R.id.createDt)).setText(holder.data.optString("createDt"));

			// set content
			Spanned my_content;
			// API 24 and above pass the legacy HTML mode flag; older versions use the one-argument
			// fromHtml.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				my_content = Html.fromHtml(holder.data.optString("brdInfoCont"), Html.FROM_HTML_MODE_LEGACY);
			} else {
				my_content = Html.fromHtml(holder.data.optString("brdInfoCont"));
			}
			((TextView) view.findViewById(android.support.v4.R.id.title)).setText(my_content);

			// answer
			if(!"Y".equals(holder.data.optString("answerYn"))) { //isAnswered is NG
				// Any answerYn other than exactly Y, including a missing key, counts as
				// unanswered. The reply block hides and the unanswered icon is shown, using the th
				// variant when the language id is th.
				view.findViewById(R.id.reply_layout).setVisibility(View.GONE);
				if(LocaleUtil.getLanguageId().equals("th")){ //th
					((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.qna_none_predicate_th); //NG
				} else {
					((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.qna_none_predicate); //NG
				}

			} else if("Y".equals(holder.data.optString("answerYn"))) { //isAnswered is OK

				//QNA(回答済み icon)
				if(LocaleUtil.getLanguageId().equals("th")){ //th
					((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.qna_title_predicate_th); //OK
				} else {
					((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.qna_title_predicate); //OK
				}
				view.findViewById(R.id.reply_layout).setVisibility(View.VISIBLE);


				Spanned answer_content;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					answer_content = Html.fromHtml(holder.data.optString("answerCont"), Html.FROM_HTML_MODE_LEGACY);
				} else {
					answer_content = Html.fromHtml(holder.data.optString("answerCont"));
				}
				((TextView) view.findViewById(R.id.answer_txt)).setText(answer_content);

			}

			//lock dashed
			if (holder.data.has("secretYn") && "Y".equals(holder.data.optString("secretYn"))) {
				// Only a secretYn of exactly Y shows the lock marker.
				view.findViewById(R.id.lock_dashed).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.lock_dashed).setVisibility(View.GONE);
			}
		}

    	// Runs on both branches, after the content is filled, so the description layout ends up
    	// matching qnaOpened on every bind.
    	updateOpenState(view, holder);
	}
    
    /**
     * A qnaOpened of Y opens the row only when brdInfoCont exists. Y without brdInfoCont is
     * rewritten to N in the data, so later binds stay closed too. Any other value closes the row.
     * A JSONException from put is logged by the catch.
     */
    private static void updateOpenState(View view, CellHolder holder) {
    	try {    		    		
    		View indicator = view.findViewById(R.id.accordion_view);
    		DebugLog2.debug("ProductCellQnaRow", "qnaIdx : "+holder.data.optString("qnaIdx"));
			DebugLog2.debug("ProductCellQnaRow", "qnaOpened : "+holder.data.optString("qnaOpened"));
    		if("Y".equals(holder.data.optString("qnaOpened"))) {

    			if(!holder.data.has("brdInfoCont")) {
					holder.data.put("qnaOpened", "N");
					indicator.setSelected(false);
					view.findViewById(R.id.description_layout).setVisibility(View.GONE);    	
    			} else {    			    				
    				indicator.setSelected(true);
					view.findViewById(R.id.description_layout).setVisibility(View.VISIBLE);
    			}    			
    		} else {
				indicator.setSelected(false);
				view.findViewById(R.id.description_layout).setVisibility(View.GONE);  
    		}
    	} catch(Exception e) {
    		DebugLog.errorWithException("ProductCellQnaRow", e);
    	}
    }    
}
