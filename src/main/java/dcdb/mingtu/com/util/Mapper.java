/*
 * HashMap whose put returns the map itself so entries can chain; newMap starts a map and skips a
 * null key.
 */
package dcdb.mingtu.com.util;

import java.util.HashMap;

public class Mapper extends HashMap {
    @Override
    public Mapper put(Object key, Object val) {
        super.put(key,val);
        return this;
    }

    public static Mapper newMap(Object key,Object val){
        Mapper tmp=new Mapper();
        if(key!=null){
            tmp.put(key,val);
        }
        return tmp;
    }

}
