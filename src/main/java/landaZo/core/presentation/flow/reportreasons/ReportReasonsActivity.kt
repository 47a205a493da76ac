package landaZo.core.presentation.flow.reportreasons

import androidx.appcompat.app.AppCompatActivity

/**
 * Host of a report flow of its own; the report screen closes it at once when nothing was typed.
 * In this build reports open inside the navigation activity.
 */
internal class ReportReasonsActivity : AppCompatActivity()
