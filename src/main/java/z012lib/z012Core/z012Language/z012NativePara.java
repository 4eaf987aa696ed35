/*
 * Collects string key-value call parameters; SetValue overwrites an existing key, and GetParas
 * returns the live map.
 */
package z012lib.z012Core.z012Language;

import java.util.HashMap;

/**
 * 用于保存调用参数
 */
public class z012NativePara {

    private HashMap<String, String> paras = new HashMap<>();

    public z012NativePara(){}

    public HashMap<String,String> GetParas(){
        return paras;
    }

    public void SetValue(String key,String value){
        paras.put(key,value);
    }

}
