package lenovo.chatservice.bean;

/**
 * Holder for a fixed table of emoji with no instance state. Declaring the class final blocks
 * subclassing, and the private constructor already makes a subclass impossible to build. All
 * access goes through the static DATA field, so loading this class runs the whole table
 * initializer once.
 */
public final class People {

    /**
     * This constructor is private so no code outside the class can create an instance with new.
     * Keep it, because without a declared constructor Java would add a public no-argument one.
     */
    private People() {
        // Throwing here also stops instantiation through reflection with setAccessible, or from
        // inside this class, since a private modifier alone does not stop either.
        throw new AssertionError("No instances.");
    }

    public static final Emoji[] DATA = {
            //表情
            Emoji.fromCodePoint(0x1f600),   //grinning face
            Emoji.fromCodePoint(0x1f62c),   //grimacing face
            Emoji.fromCodePoint(0x1f601),   //grin face
            Emoji.fromCodePoint(0x1f602),   //joy face with tears of joy
            Emoji.fromCodePoint(0x1f603),   //smiley face with big eyes
            Emoji.fromCodePoint(0x1f604),   //smile face with smiling eyes
            Emoji.fromCodePoint(0x1f605),   //smile face with open mouth and cold sweat
            Emoji.fromCodePoint(0x1f606),   //smile face with open mouth and tightly closed eyes
            Emoji.fromCodePoint(0x1f607),   //smiling face with halo
            Emoji.fromCodePoint(0x1f609),   //wink face
            Emoji.fromCodePoint(0x1f60a),   //smiling face with smiling eyes
            Emoji.fromCodePoint(0x1f642),   //slightly smiling face
            Emoji.fromCodePoint(0x1f643),   //upside-down face
            Emoji.fromChar('\u263a'),       //smiling face
            Emoji.fromCodePoint(0x1f60b),   //face savouring delicious food
            Emoji.fromCodePoint(0x1f60c),   //relieved face
            Emoji.fromCodePoint(0x1f60d),   //smiling face with heart-shaped eyes
            Emoji.fromCodePoint(0x1f618),   //face throwing a kiss
            Emoji.fromCodePoint(0x1f617),   //kissing face
            Emoji.fromCodePoint(0x1f619),   //kissing face with smiling eyes
            Emoji.fromCodePoint(0x1f61a),   //kissing face with closed eyes
            Emoji.fromCodePoint(0x1f61c),   //face with stuck-out tongue and winking eye
            Emoji.fromCodePoint(0x1f61d),   //face with stuck-out tongue and tightly closed eyes
            Emoji.fromCodePoint(0x1f61b),   //face with stuck-out tongue
            Emoji.fromCodePoint(0x1f911),   //money-mouth face
            Emoji.fromCodePoint(0x1f913),   //nerd face
            Emoji.fromCodePoint(0x1f60e),   //smiling face with sunglasses
            Emoji.fromCodePoint(0x1f917),   //hugging face
            Emoji.fromCodePoint(0x1f60f),   //smirking face
            Emoji.fromCodePoint(0x1f636),   //face without mouth
            Emoji.fromCodePoint(0x1f610),   //neutral face
            Emoji.fromCodePoint(0x1f611),   //expressionless face
            Emoji.fromCodePoint(0x1f612),   //unamused face
            Emoji.fromCodePoint(0x1f644),   //face with rolling eyes
            Emoji.fromCodePoint(0x1f914),   //thinking face
            Emoji.fromCodePoint(0x1f633),   //flushed face
            Emoji.fromCodePoint(0x1f61e),   //disappointed face
            Emoji.fromCodePoint(0x1f61f),   //worried face
            Emoji.fromCodePoint(0x1f620),   //angry face
            Emoji.fromCodePoint(0x1f621),   //pouting face
            Emoji.fromCodePoint(0x1f614),   //pensive face
            Emoji.fromCodePoint(0x1f615),   //confused face
            Emoji.fromCodePoint(0x1f641),   //slightly frowning face
            Emoji.fromCodePoint(0x1f623),   //persevering face
            Emoji.fromCodePoint(0x1f616),   //confounded face
            Emoji.fromCodePoint(0x1f62b),   //tired face
            Emoji.fromCodePoint(0x1f629),   //weary face
            Emoji.fromCodePoint(0x1f624),   //face with look of triumph
            Emoji.fromCodePoint(0x1f62e),   //face with open mouth
            Emoji.fromCodePoint(0x1f631),   //face screaming in fear
            Emoji.fromCodePoint(0x1f628),   //fearful face
            Emoji.fromCodePoint(0x1f630),   //face with open mouth and cold sweat
            Emoji.fromCodePoint(0x1f62f),   //hushed face
            Emoji.fromCodePoint(0x1f626),   //frowning face with open mouth
            Emoji.fromCodePoint(0x1f627),   //anguished face
            Emoji.fromCodePoint(0x1f622),   //crying face
            Emoji.fromCodePoint(0x1f625),   //disappointed but relieved face
            Emoji.fromCodePoint(0x1f62a),   //sleepy face
            Emoji.fromCodePoint(0x1f613),   //face with cold sweat
            Emoji.fromCodePoint(0x1f62d),   //loudly crying face
            Emoji.fromCodePoint(0x1f635),   //dizzy face
            Emoji.fromCodePoint(0x1f632),   //astonished face
            Emoji.fromCodePoint(0x1f910),   //zipper-mouth face
            Emoji.fromCodePoint(0x1f637),   //face with medical mask
            Emoji.fromCodePoint(0x1f912),   //face with thermometer
            Emoji.fromCodePoint(0x1f915),   //face with head-bandage
            Emoji.fromCodePoint(0x1f634),   //sleeping face

            Emoji.fromCodePoint(0x1f4a4),   //ZZZ zZZ
            Emoji.fromCodePoint(0x1f4a9),   //pile of poo
            Emoji.fromCodePoint(0x1f608),   //smiling face with horns
            Emoji.fromCodePoint(0x1f47f),   //angry face with horns
            Emoji.fromCodePoint(0x1f479),   //ogre
            Emoji.fromCodePoint(0x1f47a),   //goblin
            Emoji.fromCodePoint(0x1f480),   //skull
            Emoji.fromCodePoint(0x1f47b),   //ghost
            Emoji.fromCodePoint(0x1f47d),   //alien
            Emoji.fromCodePoint(0x1f916),   //robot face
            Emoji.fromCodePoint(0x1f63a),   //grinning cat face
            Emoji.fromCodePoint(0x1f638),   //grinning cat face with smiling eyes
            Emoji.fromCodePoint(0x1f639),   //cat face with tears of joy
            Emoji.fromCodePoint(0x1f63b),   //smiling cat face with heart-shaped eyes
            Emoji.fromCodePoint(0x1f63c),   //cat face with wry smile
            Emoji.fromCodePoint(0x1f63d),   //kissing cat face with closed eyes
            Emoji.fromCodePoint(0x1f640),   //weary cat face
            Emoji.fromCodePoint(0x1f63f),   //crying cat face
            Emoji.fromCodePoint(0x1f63e),   //pouting cat face

            //手
            Emoji.fromCodePoint(0x1f64c),   //person raising both hands in celebration
            Emoji.fromCodePoint(0x1f44f),   //clapping hands sign
            Emoji.fromCodePoint(0x1f44b),   //waving hand sign
            Emoji.fromCodePoint(0x1f44d),   //thumbs up sign
            Emoji.fromCodePoint(0x1f44e),   //thumbs down sign
            Emoji.fromCodePoint(0x1f44a),   //fisted hand sign
            Emoji.fromChar('\u270a'),       //raised fist
            Emoji.fromChar('\u270c'),       //victory hand
            Emoji.fromCodePoint(0x1f44c),   //OK hand sign
            Emoji.fromChar('\u270b'),       //raised hand
            Emoji.fromCodePoint(0x1f450),   //open hands sign
            Emoji.fromCodePoint(0x1f4aa),   //flexed biceps
            Emoji.fromCodePoint(0x1f64f),   //person with folded hands
            Emoji.fromChar('\u261d'),       //white up pointing index
            Emoji.fromCodePoint(0x1f446),   //white up pointing backhand index
            Emoji.fromCodePoint(0x1f447),   //white down pointing backhand index
            Emoji.fromCodePoint(0x1f448),   //white left pointing backhand index
            Emoji.fromCodePoint(0x1f449),   //white right pointing backhand index
            Emoji.fromCodePoint(0x1f595),   //reversed hand with middle finger extended
            Emoji.fromCodePoint(0x1f590),   //raised hand with fingers splayed
            Emoji.fromCodePoint(0x1f918),   //sign of the horns
            Emoji.fromCodePoint(0x1f596),   //raised hand with part between middle and ring fingers
            Emoji.fromChar('\u270d'),       //writing hand
            Emoji.fromCodePoint(0x1f485),   //nail polish
            Emoji.fromCodePoint(0x1f444),   //mouth
            Emoji.fromCodePoint(0x1f445),   //tongue
            Emoji.fromCodePoint(0x1f442),   //ear
            Emoji.fromCodePoint(0x1f443),   //nose
            Emoji.fromCodePoint(0x1f441),   //eye
            Emoji.fromCodePoint(0x1f440),   //eyes

            //人物
            Emoji.fromCodePoint(0x1f464),   //bust in silhouette
            Emoji.fromCodePoint(0x1f465),   //busts in silhouette
            Emoji.fromCodePoint(0x1f5e3),   //speaking head in silhouette
            Emoji.fromCodePoint(0x1f476),   //baby
            Emoji.fromCodePoint(0x1f466),   //boy
            Emoji.fromCodePoint(0x1f467),   //girl
            Emoji.fromCodePoint(0x1f468),   //man
            Emoji.fromCodePoint(0x1f469),   //woman
            Emoji.fromCodePoint(0x1f471),   //person with blond hair
            Emoji.fromCodePoint(0x1f474),   //old man
            Emoji.fromCodePoint(0x1f475),   //old woman
            Emoji.fromCodePoint(0x1f472),   //man with gua pi mao
            Emoji.fromCodePoint(0x1f473),   //man with turban
            Emoji.fromCodePoint(0x1f46e),   //police officer
            Emoji.fromCodePoint(0x1f477),   //construction worker
            Emoji.fromCodePoint(0x1f482),   //guardsman
            Emoji.fromCodePoint(0x1f575),   //sleuth or spy
            Emoji.fromCodePoint(0x1f385),   //father christmas
            Emoji.fromCodePoint(0x1f47c),   //baby angel
            Emoji.fromCodePoint(0x1f478),   //princess
            Emoji.fromCodePoint(0x1f470),   //bride with veil
            Emoji.fromCodePoint(0x1f6b6),   //pedestrian
            Emoji.fromCodePoint(0x1f3c3),   //runner
            Emoji.fromCodePoint(0x1f483),   //dancer
            Emoji.fromCodePoint(0x1f46f),   //woman with bunny ear
            Emoji.fromCodePoint(0x1f46b),   //man and woman holding hands
            Emoji.fromCodePoint(0x1f46c),   //two men holding hands
            Emoji.fromCodePoint(0x1f46d),   //two women holding hands
            Emoji.fromCodePoint(0x1f647),   //person bowing deeply
            Emoji.fromCodePoint(0x1f481),   //information desk person
            Emoji.fromCodePoint(0x1f645),   //face with no good gesture
            Emoji.fromCodePoint(0x1f646),   //face with ok gesture
            Emoji.fromCodePoint(0x1f64b),   //happy person raising one hand
            Emoji.fromCodePoint(0x1f64e),   //person with pouting face
            Emoji.fromCodePoint(0x1f64d),   //person frowning
            Emoji.fromCodePoint(0x1f487),   //haircut
            Emoji.fromCodePoint(0x1f486),   //face massage
            Emoji.fromCodePoint(0x1f491),   //couple with heart
            Emoji.fromCodePoint(0x1f48f),   //kiss
            Emoji.fromCodePoint(0x1f46a),   //family

            Emoji.fromCodePoint(0x1f45a),   //womans clothes
            Emoji.fromCodePoint(0x1f455),   //t-shirt
            Emoji.fromCodePoint(0x1f456),   //jeans
            Emoji.fromCodePoint(0x1f454),   //necktie
            Emoji.fromCodePoint(0x1f457),   //dress
            Emoji.fromCodePoint(0x1f459),   //bikini
            Emoji.fromCodePoint(0x1f458),   //kimono
            Emoji.fromCodePoint(0x1f484),   //lipstick
            Emoji.fromCodePoint(0x1f48b),   //kiss mark
            Emoji.fromCodePoint(0x1f463),   //footprints
            Emoji.fromCodePoint(0x1f460),   //high-heeled shoe
            Emoji.fromCodePoint(0x1f461),   //womans sandal
            Emoji.fromCodePoint(0x1f462),   //womans boots
            Emoji.fromCodePoint(0x1f45e),   //mans shoe
            Emoji.fromCodePoint(0x1f45f),   //athletic shoe
            Emoji.fromCodePoint(0x1f452),   //womans hat
            Emoji.fromCodePoint(0x1f3a9),   //top hat
            Emoji.fromCodePoint(0x1f393),   //graduation cap
            Emoji.fromCodePoint(0x1f451),   //crown
            Emoji.fromChar('\u26d1'),       //helmet with white cross
            Emoji.fromChar('\ue43a'),
            Emoji.fromCodePoint(0x1f45d),   //pouch
            Emoji.fromCodePoint(0x1f45b),   //purse
            Emoji.fromCodePoint(0x1f45c),   //handbag
            Emoji.fromCodePoint(0x1f4bc),   //briefcase
            Emoji.fromCodePoint(0x1f453),   //eyeglasses
            Emoji.fromCodePoint(0x1f576),   //dark sunglasses
            Emoji.fromCodePoint(0x1f48d),   //ring
            Emoji.fromCodePoint(0x1f302)    //closed umbrella
    };
}
