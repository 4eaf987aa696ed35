/*
 * Wraps the vudroid Pdfview control for z012PDFViewModel and forwards open, jump and destroy calls
 * to it. It also converts the control's 0-based page indexes to and from the 1-based numbers the
 * model uses.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Vudroid.z012Pdfdroid.z012PDFView;

import android.net.Uri;
import android.view.View;

import org.vudroid.pdfdroid.Pdfview;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012PDFViewView extends z012ViewControl {

    protected Pdfview _pdf_control;
    private z012PDFViewModel _model = null;

    public z012PDFViewView(z012ViewBaseModel ViewModel) {
        super(ViewModel);
        _model = (z012PDFViewModel) ViewModel;
        InitializeComponent();
    }

    /**
     * Builds the control on the current page's activity. Its page-change callback adds 1 before
     * calling the model, and any exception from the model is logged instead of being thrown into
     * the control.
     */
    private void InitializeComponent() {
        _pdf_control = new Pdfview(currentViewModel.currentPage.getCurrentActivity());

        _pdf_control.setOnPageChangedListener(new Pdfview.OnPageChangedListener() {
            @Override
            public void onPageChanged(int page) {
                System.out.println("pageIndex == > "+page);
                try {
                    _model.OnPageChanged(page+1);
                } catch (Exception e) {
                    z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012PDFViewView OnPageChanged \n", e);
                }
            }
        });
    }

    @Override
    public View GetRealView() {
        return _pdf_control;
    }
    public void Jump(int page){
        _pdf_control.Jump(page);
    }
    @Override
    public void ReDrawView() {
        super.ReDrawView();
    }


    public int getCrrentPageIndex() {
        return _pdf_control.getCrrentPageIndex()+1;
    }

    public int getPageCount() {
        return _pdf_control.getPageCount();
    }
    /**
     * Clamps to the last index: with 5 pages and index 4, the step gives 5, which is cut back to
     * 4.
     */
    public void next() {
        int count=_pdf_control.getPageCount();
        int cIndex=_pdf_control.getCrrentPageIndex();
        cIndex+=1;
        if(cIndex>count-1){
            cIndex=count-1;
        }
        this.Jump(cIndex);
    }

    public void onDestroy() {
        _pdf_control.onDestroy();
    }

    public void openPage(Uri uri) {
        _pdf_control.openPage(uri);
    }

    /**
     * Clamps at index 0, so calling prev on the first page jumps to index 0 again.
     */
    public void prev() {
        int cIndex=_pdf_control.getCrrentPageIndex();
        cIndex-=1;
        if(cIndex<0){
            cIndex=0;
        }
        this.Jump(cIndex);
    }
}
