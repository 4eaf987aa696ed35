/*
 * Singleton registry of view prototypes keyed by model name. RegisterView adds one prototype per
 * name. ParseView reads a node's "type", asks the matching prototype for a new instance, then runs
 * OnInit, OnInstanceInit and LoadModelNode on it in that order.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM;

import java.util.ArrayList;
import java.util.HashMap;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelBase;

/**
 * 所有的类型均需要在此注册
 */
public class z012ViewContainer {
    private z012ViewContainer() {

    }

    /**
     * One shared instance; dictViews is a plain HashMap.
     */
    public static z012ViewContainer Instance = new z012ViewContainer();
    public HashMap<String, z012ViewBaseModel> dictViews = new HashMap<String, z012ViewBaseModel>();

    /*
     *获取所有的视图对象类型，为设计器使用
     */
    public ArrayList<z012ViewBaseModel> GetAllViewModel() {
        ArrayList<z012ViewBaseModel> lsData = new ArrayList<z012ViewBaseModel>();
        // Order follows HashMap iteration, so it is unspecified.
        for (z012ViewBaseModel vm : dictViews.values()) {
            lsData.add(vm);
        }
        return lsData;
    }

    /*
    *注册新的view到容器中
    */
    public void RegisterView(z012ViewBaseModel vm) throws Exception {
        String modelName = vm.GetModelName();
        // Null or empty names are rejected, and a second prototype with the same name throws
        // instead of replacing the first.
        if (modelName == null || modelName.length() <= 0) {
            throw new Exception("注册的视图名称无效！");
        }
        if (dictViews.containsKey(modelName)) {
            throw new Exception("重复注册视图：" + modelName);
        }
        dictViews.put(modelName, vm);
    }


    public z012ViewBaseModel ParseView(z012Page currentPage, z012JsonNode node, z012ModelBase parentViewModel) throws Exception {
         /*
        解析视图类型，根据此类型获取已注册的视图创建实例
         */
        String viewType = node.GetOneText("type", "");//视图类型
        // A node without "type" gives "", which fails here unless a view was registered under "".
        if (!dictViews.containsKey(viewType)) {
            throw new Exception("无效视图名称：" + viewType);
        }
        z012ViewBaseModel vm = dictViews.get(viewType).GetViewInstance(currentPage, node, parentViewModel);
        // The order matters: LoadModelNode reads properties registered by OnInit and uses the
        // binding list created by OnInstanceInit.
        vm.OnInit();
        vm.OnInstanceInit();
        vm.LoadModelNode(node);
        return vm;
    }


}
