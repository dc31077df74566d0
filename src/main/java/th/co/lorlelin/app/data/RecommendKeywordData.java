/*
 * Holds a recommended keyword response in which response.ac.documents lists entries of kwd, score,
 * keyword, ref and match strings.
 */
package th.co.lorlelin.app.data;

import java.util.List;

public class RecommendKeywordData {
	public RESPONSE response;
	
	public class RESPONSE {
		public AC ac;
		public class AC {
			public List<DOCUMENTS> documents;
		}
		
		public class DOCUMENTS {
			public String kwd;
			public String score;
			
			public String keyword;
			public String ref;
			public String match;
		}
	}
}
