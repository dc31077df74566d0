/*
 * Body of the preload document, tying together the link groups, member data, update data, and the
 * category and side-service lists. Typed lists decode into this package's model classes, while
 * inAppPopList and intro are List<Object>, so their elements carry no model type here and readers
 * must cast or convert them. toString calls each member's toString, so the output nests.
 */
package th.co.lorlelin.app.models.preload;

import java.util.List;

import unnamed.JsonField;

public class Response {
    @JsonField(value = "addInfo")
   public AddInfo addInfo;
   @JsonField(value = "appApiLink")
   public AppApiLink appApiLink;
   @JsonField(value = "appMenuLink")
   public AppMenuLink appMenuLink;
   @JsonField(value = "bestMetaInfo")
   public List<BestMetaInfo> bestMetaInfo;
   @JsonField(value = "bigCategoryList")
   public List<BigCategoryList> bigCategoryList;
   /**
    * Delivered as its own field. Nothing here ties it to the size of bigCategoryList, so the two
    * can differ and either may be null.
    */
   @JsonField(value = "bigCategoryListCount")
   public Long bigCategoryListCount;
   /**
    * Both update times stay raw strings, and nothing in this class parses them.
    */
   @JsonField(value = "cachedDynamicPreloadDataLastUpdateTime")
   public String cachedDynamicPreloadDataLastUpdateTime;
   @JsonField(value = "cachedStaticPreloadDataLastUpdateTime")
   public String cachedStaticPreloadDataLastUpdateTime;
   @JsonField(value = "inAppPopList")
   public List<Object> inAppPopList;
   @JsonField(value = "intro")
   public List<Object> intro;
   @JsonField(value = "memberInfo")
   public MemberInfo memberInfo;
   /**
    * The JSON key is capitalized ProcessURL while the field starts in lower case. The field can be
    * renamed freely, but the annotation value must keep the key's spelling.
    */
   @JsonField(value = "ProcessURL")
   public ProcessURL processURL;
   @JsonField(value = "productNativeYn")
   public String productNativeYn;
   @JsonField(value = "sideServiceList")
   public List<SideServiceList> sideServiceList;
   @JsonField(value = "sideServiceListCount")
   public Long sideServiceListCount;
   @JsonField(value = "updateInfo")
   public UpdateInfo updateInfo;

    public String toString(){
        return String.format("addInfo: %s\n",this.addInfo)
            +String.format("appApiLink: %s\n",this.appApiLink)
            +String.format("appMenuLink: %s\n",this.appMenuLink)
            +String.format("bestMetaInfo: %s\n",this.bestMetaInfo)
            +String.format("bigCategoryList: %s\n",this.bigCategoryList)
            +String.format("bigCategoryListCount: %s\n",this.bigCategoryListCount)
            +String.format("cachedDynamicPreloadDataLastUpdateTime: %s\n",this.cachedDynamicPreloadDataLastUpdateTime)
            +String.format("cachedStaticPreloadDataLastUpdateTime: %s\n",this.cachedStaticPreloadDataLastUpdateTime)
            +String.format("inAppPopList: %s\n",this.inAppPopList)
            +String.format("intro: %s\n",this.intro)
            +String.format("memberInfo: %s\n",this.memberInfo)
            +String.format("processURL: %s\n",this.processURL)
            +String.format("productNativeYn: %s\n",this.productNativeYn)
            +String.format("sideServiceList: %s\n",this.sideServiceList)
            +String.format("sideServiceListCount: %s\n",this.sideServiceListCount)
            +String.format("updateInfo: %s\n",this.updateInfo);
    }
}
