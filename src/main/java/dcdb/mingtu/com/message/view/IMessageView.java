/*
 * Message-screen view contract: stop the refresh spinner and open the web page.
 */
package dcdb.mingtu.com.message.view;

import com.evlario.wusylibrary.base.IBaseMVPView;

public interface IMessageView extends IBaseMVPView{
      void hideRefreshAnimation();

      void toWebViewActivity();

}
