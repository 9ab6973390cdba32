/*
 * Displays a titled page of HTML in a RichTextView, with the title and HTML arriving as Intent
 * extras. The static startActivity helper stores both under the keys "title" and "content", and
 * initView reads them back under the same keys. The title goes to the inherited initTitle, and the
 * HTML is handed to the bound view. Empty content is replaced by a built-in HTML sample, so the
 * page never renders blank.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.ui.view.RichTextView;
import com.syderix.manage.utils.StringUtils;

public class ServiceAndPrivacyActivity extends BaseActivity {
    /**
     * Bound by ButterKnife against the layout named in getLayoutID, so that layout must contain a
     * view with the id rtv_content for the loadHtmlText calls to reach a real view.
     */
    @BindView(R.id.rtv_content)
    RichTextView rtvContent;
    /**
     * Both are copied from the launching Intent in initView; content may be overwritten there by
     * the sample markup when it arrives empty.
     */
    private String title,content;

    /**
     * Preferred way to open this screen, because the extra keys written here must match the ones
     * initView reads. Passing empty content still opens the screen, which then shows the sample
     * HTML.
     */
    public static void startActivity(Context context, String title,String content){
        Intent intent = new Intent(context,ServiceAndPrivacyActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // getStringExtra yields null when the extra is absent, for example if the activity is
        // launched by a plain Intent instead of startActivity.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // Sets the header from the extra before the body is loaded, using the helper inherited
        // from BaseActivity.
        initTitle(title);
        // No content passed in: show the built-in sample rich text
        if (StringUtils.isEmpty(content)){
            // One concatenated HTML document, including its external stylesheet links, passed
            // unchanged to the rich text view.
            content = "<div id=\"article_content\" class=\"article_content clearfix\">\n" +
                    "        <link rel=\"stylesheet\" href=\"https://csdnimg.cn/release/blogv2/dist/mdeditor/css/editerView/ck_htmledit_views-bbac9290cd.css\">\n" +
                    "                <div id=\"content_views\" class=\"markdown_views prism-atom-one-dark\">\n" +
                    "                    <svg xmlns=\"http://www.w3.org/2000/svg\" style=\"display: none;\">\n" +
                    "                        <path stroke-linecap=\"round\" d=\"M5,0 0,2.5 5,5z\" id=\"raphael-marker-block\" style=\"-webkit-tap-highlight-color: rgba(0, 0, 0, 0);\"></path>\n" +
                    "                    </svg>\n" +
                    "                    <h1><a name=\"t0\"></a><a id=\"_1\"></a>什么是富文本</h1> \n" +
                    "<p>\u200b</p> \n" +
                    "<h2><a name=\"t1\"></a><a id=\"_5\"></a>什么是富文本</h2> \n" +
                    "<p>纯文本就是用文本编辑器编写，输入什么就是什么的文档。</p> \n" +
                    "<p>富文本是通过富文本编辑器进行渲染和计算，然後再呈现给你看的文档，所见即所得。</p> \n" +
                    "<p>doc，docx，rtf，pdf都是富文本的格式</p> \n" +
                    "<p>包括浏览器等都可算作广义上的富文档软件，例如：</p> \n" +
                    "<p>网页文件html中用</p> \n" +
                    "<pre data-index=\"0\" class=\"prettyprint\"><code class=\"has-numbering\" onclick=\"mdcp.copyCode(event)\" style=\"position: unset;\">&lt;font color='red'&gt;\n" +
                    "<div class=\"hljs-button {2}\" data-title=\"复制\"></div></code><ul class=\"pre-numbering\" style=\"\"><li style=\"color: rgb(153, 153, 153);\">1</li></ul></pre> \n" +
                    "<p>我是红色的字包裹起来的文字会显示为红色，包裹它们前后的标签是告诉给富文档显示软件，让它们知道哪些内容应该被渲染、被计算。</p> \n" +
                    "<p>浏览器打开这个Html文件后，你看到是就是“我是红色的字“。而在在纯文本编辑器中你看到的还是：</p> \n" +
                    "<pre data-index=\"1\" class=\"prettyprint\"><code class=\"has-numbering\" onclick=\"mdcp.copyCode(event)\" style=\"position: unset;\">&lt;font color='red'&gt;\n" +
                    "<div class=\"hljs-button {2}\" data-title=\"复制\"></div></code><ul class=\"pre-numbering\" style=\"\"><li style=\"color: rgb(153, 153, 153);\">1</li></ul></pre> \n" +
                    "<p>我是红色的字。</p> \n" +
                    "<p>EXCE表格也是一样的道理，表格中的公式会被富文档解释器用来当做一个式子计算，然後显示结果，而不是显示公式本身，</p> \n" +
                    "<p>在纯文本编辑器中，由于所有内容并没有进行更高层的渲染和解释，所以一切都是原始的内容.</p> \n" +
                    "<p>你可以把纯文本理解为原始代码，富文本理解为在这基础上对特定文本进行不同计算，渲染然後再次显示输出的内容。</p> \n" +
                    "<p>rtf是微软开发的富文本格式，同样富文本，也是基于控制标记来实现富文本格式的，可以跨系统平台，因为RTF格式的文件可以在不同程序和同一程序不同版本之间传递数据，且它的格式信息不会丢失或破坏，所以RTF格式是金山与微软互相读取对方的文件的中间层。不过rtf不是微软主推格式。office赚钱，自然主推doc。</p> \n" +
                    "<p>rtf只是doc无法支持的情况下的最后备用，如果传阅打印要保证格式不变的话，pdf是最后生成物。</p> \n" +
                    "<p>pdf是Adobe推出的文档交换格式，富文本，主要用于实现文档交换（如传阅和打印），对文字格式控制（可保证格式原样不变）和文档保护比doc好，同跨平台，属于开放标准。微软也推出了一种文档保存与查看的电子文件格式XPS，XML Paper Specification（XML文件规格书）的简称，用来对抗Adobe PDF格式。</p> \n" +
                    "<p>富文本编辑器（Rich Text Editor，RTE）是一种可内嵌于浏览器，所见即所得的文本编辑器。它提供类似于Office Word 的编辑功能，方便那些不太懂HTML用户使用，富文本编辑器的应用非常广泛，它的历史与图文网页诞生的历史几乎一样长。</p>\n" +
                    "                </div><div><div></div></div>\n" +
                    "                <link href=\"https://csdnimg.cn/release/blogv2/dist/mdeditor/css/editerView/markdown_views-3fd7f7a902.css\" rel=\"stylesheet\">\n" +
                    "                <link href=\"https://csdnimg.cn/release/blogv2/dist/mdeditor/css/style-49037e4d27.css\" rel=\"stylesheet\">\n" +
                    "        </div>";
            // The view receives the sample here; the else branch below loads the caller's HTML
            // through the same call.
            rtvContent.loadHtmlText(content);
        }else{
            rtvContent.loadHtmlText(content);
        }
    }

    @Override
    protected int getLayoutID() {
        // Layout inflated for this screen; it is also where the rtv_content view bound above must
        // be found.
        return R.layout.activity_service_and_privacy;
    }
}
