// Stand-in for Piano's template controller: keeps the template and its script bridge; the local meter has no template content to draw.
package io.piano.android.composer.showtemplate;

import android.app.Activity;

import io.piano.android.composer.model.ShowTemplate;

public class ShowTemplateController {
	private final ShowTemplate template;
	private final ComposerJs js;

	private ShowTemplateController(ShowTemplate template, ComposerJs js) {
		this.template = template;
		this.js = js;
	}

	public static ShowTemplateController show(Activity activity, ShowTemplate template, ComposerJs js) {
		return new ShowTemplateController(template, js);
	}
}
