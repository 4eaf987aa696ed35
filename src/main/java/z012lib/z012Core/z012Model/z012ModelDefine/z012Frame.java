/*
 * Keeps a frame-wide cache of script pages and frame-wide state shared by every page in it. Pages
 * are looked up by the script file's relative name. With no uid there is one page per file, a uid
 * gives one page per file-and-uid pair, and uid "*" always builds a fresh uncached page. Scripts
 * reach the shared state through six registered methods: string variables (setmem/getmem), a
 * message center (subscribe/unsubscribe/fire) and the root page's address. setActivity must run
 * before GetPageInstance because new pages are built with the stored activity. Dispose tears all
 * of this down.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import z012lib.z012Core.z012App.z012AppFile;
import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMessageCenter;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012RunTime.z012BaseActivity;

public class z012Frame extends  z012DefineBaseModel {

    /**
     * Outer key is the script file's relative name; inner key is the uid passed to
     * GetPageInstance.
     */
    private HashMap<String,HashMap<String,z012Page>> dictCachePages = new HashMap() ;
    /**
     * Holds one page per script file for calls made with a null or empty uid.
     */
    private HashMap<String,z012Page> dictSingletonPages = new HashMap() ;
    /**
     * Passed to every page GetPageInstance creates; it is null until setActivity is called and
     * again after Dispose.
     */
    private z012BaseActivity _activity ;
    /**
     * Subscriptions and fired messages from the script methods all go through this one center, so
     * they are scoped to this frame.
     */
    private z012ModelMessageCenter messageCenter = new z012ModelMessageCenter() ;

    public static z012Frame Instance ;
    static
    {
        try
        {
            // If construction throws, the trace is printed and Instance stays null.
            z012Frame.Instance = new z012Frame() ;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public z012Frame() throws Exception
    {

    }

    public void setActivity(z012BaseActivity ac)
    {
        this._activity = ac ;
    }
    public z012BaseActivity getActivity()
    {
        return  this._activity ;
    }
    public z012ModelMessageCenter getMessageCenter()
    {
        return  this.messageCenter ;
    }

    //变量空间
    public HashMap<String,String> dictMemValues  = new HashMap<String,String>() ;


    @Override
    public void Dispose() {

        // Every cached page is disposed before its map is cleared, and only then are messages,
        // variables and the activity released; super.Dispose runs last.
        if(dictCachePages!=null && dictCachePages.size()>0)
        {
            Iterator<Map.Entry<String,HashMap<String,z012Page>>> itr = dictCachePages.entrySet().iterator();
            while(itr.hasNext())
            {

                String keyPath = itr.next().getKey();
                if(keyPath!=null) {
                    // The inner map is fetched again by key; a null key is skipped, so its pages
                    // are not disposed but are still dropped by the clear below.
                    HashMap<String,z012Page> dict = dictCachePages.get(keyPath) ;
                    Iterator<Map.Entry<String,z012Page>> itrP = dict.entrySet().iterator() ;
                    while(itrP.hasNext())
                    {
                        itrP.next().getValue().Dispose();
                    }
                    dict.clear();
                }
            }
            dictCachePages.clear();
        }

        if(dictSingletonPages!=null && dictSingletonPages.size()>0)
        {
            Iterator<Map.Entry<String,z012Page>> itr = dictSingletonPages.entrySet().iterator() ;
            while(itr.hasNext())
            {
                itr.next().getValue().Dispose();
            }
            dictSingletonPages.clear() ;
        }

        messageCenter.clearAllMessage();
        dictMemValues.clear() ;
        _activity = null ;
        super.Dispose();
    }

    @Override
    public String GetModelDesc() {
        return "移动应用屏幕的一层，每一个应用可以有多层Frame";
    }

    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv page, String cacheIdentity, String cachePropertyName) throws Exception {
        // Returns the model held by the page's current activity as given by z012Application, not
        // the static Instance.
        return z012Application.Instance.getCurrentActivity(page).getModel();
    }

    public boolean IsPageCached(z012AppFile scriptFile,String uid)
    {
        if(uid!=null && uid.length()>0)
        {
            // "*" pages are never stored, so they always report as not cached.
            if(uid.equals("*"))
            {
                return false;
            }
            if(!dictCachePages.containsKey(scriptFile.getRelatedFileName())) {
                return false ;
            }
            else
            {
                return dictCachePages.get(scriptFile.getRelatedFileName()).containsKey(uid) ;
            }
        }
        else
        {
            return dictSingletonPages.containsKey(scriptFile.getRelatedFileName()) ;
        }
    }

    public z012Page GetPageInstance(z012AppFile scriptFile,String uid) throws Exception
    {
        // The check-then-create on both maps runs under this lock, so two concurrent callers with
        // the same key cannot each build and store a page.
        synchronized (this) {
            if (uid != null && uid.length() > 0) {
                // For file "a" and uid "x", the first call builds and stores a page and later
                // calls return that same page, whereas "*" builds a new page every time.
                if (uid.equals("*")) //不使用缓存，新创建Page对象
                {
                    z012Page pCache = new z012Page(_activity, scriptFile, false);
                    pCache.InitPageView();
                    return pCache;
                } else {
                    if (!dictCachePages.containsKey(scriptFile.getRelatedFileName())) {
                        dictCachePages.put(scriptFile.getRelatedFileName(), new HashMap<String, z012Page>());
                    }
                    if (!dictCachePages.get(scriptFile.getRelatedFileName()).containsKey(uid)) {
                        // InitPageView runs before the page is stored, so if construction or
                        // initialization throws, no entry is left behind.
                        z012Page pCache = new z012Page(_activity, scriptFile, false);
                        pCache.InitPageView();
                        dictCachePages.get(scriptFile.getRelatedFileName()).put(uid, pCache);
                    }
                    return dictCachePages.get(scriptFile.getRelatedFileName()).get(uid);
                }
            } else {
                // A null or empty uid shares one page per file.
                if (!dictSingletonPages.containsKey(scriptFile.getRelatedFileName())) {
                    z012Page pSin = new z012Page(_activity, scriptFile, false);
                    pSin.InitPageView();
                    dictSingletonPages.put(scriptFile.getRelatedFileName(), pSin);
                }
                return dictSingletonPages.get(scriptFile.getRelatedFileName());
            }
        }
    }

    @Override
    public String GetModelName() {
        return "Frame" ;
    }

    @Override
    public void OnInit() throws Exception
    {
        super.OnInit();
        // Each method that touches frame state gets this instance explicitly; GetRootPage reads
        // only from the calling page.
        RegistMethod(new SetMemValue(this));
        RegistMethod(new GetMemValue(this));
        RegistMethod(new SubscribeMessage(this));
        RegistMethod(new UnSubscribeMessage(this));
        RegistMethod(new FireMessage(this));
        RegistMethod(new GetRootPage());
    }

    /**
     * Removes the page from the cache maps by equals without disposing it; inner maps are kept
     * even when they become empty.
     */
    public void RemovePage(z012Page page)
    {
        Iterator<String> itr = dictSingletonPages.keySet().iterator() ;
        while(itr.hasNext())
        {
            String kName = itr.next() ;
            // Breaking right after remove is required, because advancing a HashMap key iterator
            // after the map was changed directly throws ConcurrentModificationException. It also
            // means only the first matching key is removed.
            if(page.equals(dictSingletonPages.get(kName))) {
                dictSingletonPages.remove(kName);
                break ;
            }
        }

        Iterator<String> itrFile = dictCachePages.keySet().iterator() ;
        while(itrFile.hasNext())
        {
            String kName = itrFile.next() ;
            HashMap<String,z012Page> dict = dictCachePages.get(kName) ;
            Iterator<String> itrPage = dict.keySet().iterator() ;
            while(itrPage.hasNext())
            {
                String kPageName = itrPage.next() ;
                if(page.equals(dict.get(kPageName)))
                {
                    // The same break rule applies per file, so at most one uid entry per file is
                    // removed; the outer iteration over files continues.
                    dict.remove(kPageName);
                    break ;
                }
            }
        }
    }

    //region Frame可以调用的方法
    private class GetRootPage extends z012ModelMethodBase    //获取根页面
    {
        @Override
        public String getMethodName() {
            return "getrootpage" ;
        }

        @Override
        public String getMethodDesc() {
            return "获取当前frame的根页面对象" ;
        }
        @Override
        public void InvokeMethod(z012IScriptEnv page, z012JsonNode param, String callbackFuncID, z012InvokeResult invokeResult) throws Exception
        {
            // The result is the root page's "address" property as text.
            invokeResult.SetResultText(page.getCurrentPage().getCurrentActivity().getRootPage().GetPropertyValue("address",page));
        }
    }
    private class FireMessage extends z012ModelMethodBase    //触发一个消息
    {
        private z012Frame currentModel  ;
        public FireMessage(z012Frame m)
        {
            this.currentModel = m ;
        }
        @Override
        public String getMethodName() {
            return "fire" ;
        }

        @Override
        public String getMethodDesc() {
            return "触发消息，这个消息在当前Frame级别上有效" ;
        }
        @Override
        public void InvokeMethod(z012IScriptEnv page, z012JsonNode param, String callbackFuncID, z012InvokeResult invokeResult) throws Exception
        {
            String eventName = param.GetOneText("eventname","") ;
            // If "data" is a JSON node it is sent as a node result; otherwise its text, defaulting
            // to "", is sent.
            z012JsonNode dataNode = param.GetOneNode("data");
            if(dataNode==null)
            {
                String dataValue = param.GetOneText("data","");
                // Each fire builds its own result for subscribers; the caller's invokeResult and
                // callbackFuncID are left unused.
                z012InvokeResult re = new z012InvokeResult() ;
                re.SetResultText(dataValue);
                currentModel.getMessageCenter().FireMessage(eventName,re);
            }
            else
            {
                z012InvokeResult re = new z012InvokeResult() ;
                re.SetResultNode(dataNode);
                currentModel.getMessageCenter().FireMessage(eventName,re);
            }
        }
    }

    private class UnSubscribeMessage extends z012ModelMethodBase    //取消订阅一个消息
    {
        private z012Frame currentModel  ;
        public UnSubscribeMessage(z012Frame m)
        {
            this.currentModel = m ;
        }
        @Override
        public String getMethodName() {
            return "unsubscribe" ;
        }

        @Override
        public String getMethodDesc() {
            return "取消订阅消息" ;
        }
        @Override
        public void InvokeMethod(z012IScriptEnv page, z012JsonNode param, String callbackFuncID, z012InvokeResult invokeResult) throws Exception
        {
            String eventName = param.GetOneText("eventname","") ;
            // Unsubscribing is keyed by event name together with the calling page.
            currentModel.getMessageCenter().UnSubscribeMessage(eventName,page);
        }
    }

    private class SubscribeMessage extends z012ModelMethodBase    //订阅一个消息
    {
        private z012Frame currentModel  ;
        public SubscribeMessage(z012Frame m)
        {
            this.currentModel = m ;
        }
        @Override
        public String getMethodName() {
            return "subscribe" ;
        }

        @Override
        public String getMethodDesc() {
            return "订阅消息，这个消息在当前Frame级别上有效" ;
        }
        @Override
        public void InvokeMethod(z012IScriptEnv page, z012JsonNode param, String callbackFuncID, z012InvokeResult invokeResult) throws Exception
        {
            String eventName = param.GetOneText("eventname","") ;
            // z012uniquefuncid defaults to "" and is stored with the callback, together with the
            // page and callbackFuncID.
            String uniqueFuncID = param.GetOneText("z012uniquefuncid","") ;
            z012CallBackTask cb = new z012CallBackTask(page,callbackFuncID,uniqueFuncID);
            currentModel.getMessageCenter().SubscribeMessage(eventName,cb);
        }
    }
    private class GetMemValue extends z012ModelMethodBase    //读取当前frame的一个变量
    {
        private z012Frame currentModel  ;
        public GetMemValue(z012Frame m)
        {
            this.currentModel = m ;
        }
        @Override
        public String getMethodName() {
            return "getmem" ;
        }

        @Override
        public String getMethodDesc() {
            return "获取当前Frame变量值" ;
        }
        @Override
        public void InvokeMethod(z012IScriptEnv page, z012JsonNode param, String callbackFuncID, z012InvokeResult invokeResult) throws Exception
        {
            String varName = param.GetOneText("name","") ;

            // A missing variable reads as "", which cannot be told apart from a variable set to
            // "".
            if(!currentModel.dictMemValues.containsKey(varName))
            {
                invokeResult.SetResultText("");
            }
            else
            {
                String s = currentModel.dictMemValues.get(varName) ;
                invokeResult.SetResultText(s);
            }
        }
    }
    private class SetMemValue extends z012ModelMethodBase    //设置当前frame的一个变量，不支持Object
    {
        private z012Frame currentModel  ;
        public SetMemValue(z012Frame m)
        {
            this.currentModel = m ;
        }
        @Override
        public String getMethodName() {
            return "setmem" ;
        }

        @Override
        public String getMethodDesc() {
            return "设置当前Frame变量值" ;
        }
        @Override
        public void InvokeMethod(z012IScriptEnv page, z012JsonNode param, String callbackFuncID, z012InvokeResult invokeResult) throws Exception
        {
            String varName = param.GetOneText("name","") ;
            String varValue = param.GetOneText("value","") ;

            // An existing value is overwritten; a missing name is stored under key "" and a
            // missing value as "".
            currentModel.dictMemValues.put(varName,varValue) ;
        }
    }
    //endregion
}
