package lenovo.chatservice.tips;

import lenovo.chatservice.bean.Word;

/**
 * The chat's canned texts as the speechcraft request answers them (the same shape as Word).
 */
public class Speechcraft extends Word {
}
