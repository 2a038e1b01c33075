/*
 * Marker view interface for the profile screen; it adds nothing to the base view.
 */
package dcdb.mingtu.com.me.view;

import com.evlario.wusylibrary.base.IBaseMVPView;

public interface IMeView extends IBaseMVPView {
}
